/*
 * Adapts the business layer's result listeners to SDK result callbacks. Each method passes its
 * arguments unchanged to the one GyroscopeSweeoerBusiness this model owns, along with an anonymous
 * listener. That listener sends a failure to onError with the response's error code and message,
 * and a success to onSuccess with the parsed result. The delete call discards its Boolean result
 * and reports only success. onDestroy passes teardown on to the business object.
 */
package com.tuya.smart.optimus.sweeper.sdk.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.tuya.smart.optimus.sweeper.api.bean.RecordDetaiBean;
import com.tuya.smart.optimus.sweeper.sdk.business.GyroscopeSweeoerBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class TuyaGyroscopeSweeperModel extends BaseModel {
    /**
     * The model creates one business object when it is constructed and keeps it for its lifetime.
     * onDestroy acts on this same instance.
     */
    private GyroscopeSweeoerBusiness business = new GyroscopeSweeoerBusiness();

    /**
     * The Context goes only to BaseModel. None of the request methods here read it.
     */
    public TuyaGyroscopeSweeperModel(Context context) {
        super(context);
    }

    public void queryLatestCleanRecord(String devId, String logDb, int downloadType, final ITuyaResultCallback<RecordDetaiBean> callback) {
        business.queryLatestCleanRecord(devId, logDb, downloadType, new Business.ResultListener<RecordDetaiBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RecordDetaiBean bizResult, String apiName) {
                // The callback must not be null, since each listener calls it without a check. On
                // failure, the partly parsed bizResult is ignored.
                callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RecordDetaiBean bizResult, String apiName) {
                // Hands over bizResult exactly as the listener received it, without any check or
                // copy.
                callback.onSuccess(bizResult);
            }
        });

    }

    public void getHistoryCleanRecordList(String devId, int offset, int limit, long dateBegin, long dateEnd, final ITuyaResultCallback<HistoryResultBean> callback) {
        business.getHistoryCleanRecordList(devId, offset, limit, dateBegin, dateEnd, new Business.ResultListener<HistoryResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HistoryResultBean bizResult, String apiName) {
                callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HistoryResultBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    /**
     * recordId is forwarded as-is and is sent to the server as "subRecordId".
     */
    public void getCleanRecordDetail(String devId, int recordId, String logDb, int downloadType, final ITuyaResultCallback<RecordDetaiBean> callback) {
        business.getCleanRecordDetail(devId, recordId, logDb, downloadType, new Business.ResultListener<RecordDetaiBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RecordDetaiBean bizResult, String apiName) {
                callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RecordDetaiBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    public void deleteHistoryCleanRecord(String devId, List<String> recordIds, final IResultCallback callback) {
        business.deleteHistoryCleanRecord(devId, recordIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The Boolean bizResult is not inspected, so the caller gets onSuccess whatever
                // value the server returned.
                callback.onSuccess();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Call this when the model is discarded. It is the only step that releases the business
        // object's resources.
        business.onDestroy();
    }
}
