/*
 * Declares the clean-record operations for one device. It covers reading a sub-record id, fetching
 * the latest record or a chosen record's detail, paging history within a time range, and deleting
 * records by a list of ids.
 */
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.tuya.smart.optimus.sweeper.api.bean.RecordDetaiBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaGyroscopeAndVisualSweeperKit {
    /**
     * This is the only method that returns its result directly. The others report through
     * callbacks.
     */
    int getSubRecordId(String devId);

    void queryLatestCleanRecord(String devId, String uuid, int maxFrame, ITuyaResultCallback<RecordDetaiBean> callback);

    void getHistoryCleanRecordList(String devId, int offset, int limit, long startTime, long endTime, ITuyaResultCallback<HistoryResultBean> callback);

    void getCleanRecordDetail(String devId, int subRecordId, String uuid, int maxFrame, ITuyaResultCallback<RecordDetaiBean> callback);

    void deleteHistoryCleanRecord(String devId, List<String> uuid, IResultCallback callback);
}
