/*
 * Builds the four clean-record server requests. Each method creates ApiParams with an API name and
 * a version, and marks the call as needing a session. It then adds its arguments as post data
 * under fixed keys and hands the listener to asyncRequest or asyncRequestBoolean. Those methods
 * return the reply as the named bean class or as a Boolean. TuyaGyroscopeSweeperModel wraps these
 * listeners into SDK callbacks.
 */
package com.tuya.smart.optimus.sweeper.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.tuya.smart.optimus.sweeper.api.bean.RecordDetaiBean;

import java.util.List;

public class GyroscopeSweeoerBusiness extends Business {
    //    获取最近扫地记录
    public static final String LATESTCLEANRECORD = "tuya.m.device.media.latest";

    //    获取历史扫地记录
    public static final String HISTORY_GET = "tuya.m.sweeper.cleaning.history.get";

    //    获取扫地记录详情
    public static final String HISTORY_DETAIL = "tuya.m.device.media.detail";

    //    批量删除扫地记录
    public static final String HISTORY_DELETE = "tuya.m.sweeper.cleaning.history.delete";

    public GyroscopeSweeoerBusiness() {
    }

    /**
     * 4.获取最近扫地记
     */
    public void queryLatestCleanRecord(String devId, String logDb, int downloadType, ResultListener<RecordDetaiBean> resultListener) {
        // The latest-record and detail requests use version "2.0". The history list and delete
        // requests use "1.0".
        ApiParams apiParams = new ApiParams(LATESTCLEANRECORD, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The post keys differ from the parameter names: logDb is sent as "start" and downloadType
        // as "size". The same mapping is used in getCleanRecordDetail.
        apiParams.putPostData("start", logDb);
        apiParams.putPostData("size", downloadType);
        asyncRequest(apiParams, RecordDetaiBean.class, resultListener);

    }

    /**
     * 5.获取历史扫记录记录
     */
    public void getHistoryCleanRecordList(String devId, int offset, int limit, long dateBegin, long dateEnd, ResultListener<HistoryResultBean> resultListener) {
        ApiParams apiParams = new ApiParams(HISTORY_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        // dateBegin and dateEnd are sent unchanged as "startTime" and "endTime".
        apiParams.putPostData("startTime", dateBegin);
        apiParams.putPostData("endTime", dateEnd);
        asyncRequest(apiParams, HistoryResultBean.class, resultListener);
    }

    /**
     * 6.获取清扫记录详情
     */
    public void getCleanRecordDetail(String devId, int recordId, String logDb, int downloadType, ResultListener<RecordDetaiBean> resultListener) {
        ApiParams apiParams = new ApiParams(HISTORY_DETAIL, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The int record id goes out under the key "subRecordId".
        apiParams.putPostData("subRecordId", recordId);
        apiParams.putPostData("start", logDb);
        apiParams.putPostData("size", downloadType);
        asyncRequest(apiParams, RecordDetaiBean.class, resultListener);
    }

    /**
     * 7.批量删除扫地记录
     */
    public void deleteHistoryCleanRecord(String devId, List<String> recordIds, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(HISTORY_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        String ids = "";
        StringBuilder idsBuilder = new StringBuilder();
        // recordIds must not be null, because isEmpty is called on it. An empty list leaves ids as
        // "".
        if (!recordIds.isEmpty()) {
            for (String id : recordIds) {
                idsBuilder.append(id).append(",");
            }
            // Drops the trailing comma. For example, ["a","b","c"] builds "a,b,c," and becomes
            // "a,b,c".
            ids = idsBuilder.substring(0, idsBuilder.length() - 1);
        }
        // All ids travel as one comma-joined string under the single key "uuid".
        apiParams.putPostData("uuid", ids);
        asyncRequestBoolean(apiParams, resultListener);
    }
}
