/*
 * Carries one answer of the clean record list: the records of the page and the total in the asked
 * range, both filled through the setters.
 */
package com.tuya.smart.optimus.sweeper.api.bean;

import java.util.List;

/**
 * One page of clean records and the number of records in the asked range.
 */
public class HistoryResultBean {
    private List<RecordListBean> datas;
    private int totalCount;

    public List<RecordListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<RecordListBean> datas) {
        this.datas = datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
