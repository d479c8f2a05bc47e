// Stand-in for the vendor SDK's page of sweeper cloud records (history or multi-maps).
package com.tuya.smart.android.sweeper.bean;

import java.util.List;
import java.util.Map;

public class SweeperHistory {
    private List<Map<String, Object>> datas;
    private int totalCount;

    public List<Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
