/*
 * Fronts the gyroscope and visual sweeper record calls through one model that all callers share.
 * Only queryLatestCleanRecord adds behaviour: on success it records the record's subRecordId for
 * the device before passing the result on, so getSubRecordId can answer it later without a
 * request. The other calls go to the model unchanged, and every error reaches the caller exactly
 * as given.
 */
package com.tuya.smart.optimus.sweeper.sdk.presenter;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.ITuyaGyroscopeAndVisualSweeperKit;
import com.tuya.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.tuya.smart.optimus.sweeper.api.bean.RecordDetaiBean;
import com.tuya.smart.optimus.sweeper.sdk.model.TuyaGyroscopeSweeperModel;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance. getSubRecordId answers the id of the latest record fetched for the device,
 * or -1 before one was fetched.
 */
public class TuyaGyroAndVisualSweeperKit implements ITuyaGyroscopeAndVisualSweeperKit {
    private static final TuyaGyroAndVisualSweeperKit INSTANCE = new TuyaGyroAndVisualSweeperKit();

    /**
     * The model is built with null and then shared by every call made on the single instance.
     */
    private final TuyaGyroscopeSweeperModel model = new TuyaGyroscopeSweeperModel(null);
    /**
     * Maps each devId to the latest subRecordId seen. An entry stays until a later successful
     * query overwrites it, and failed queries leave it untouched.
     */
    private final Map<String, Integer> subRecordIds = new HashMap<>();

    public static TuyaGyroAndVisualSweeperKit getInstance() {
        return INSTANCE;
    }

    @Override
    public int getSubRecordId(String devId) {
        Integer id = subRecordIds.get(devId);
        // Example: with no successful query yet for a device the answer is -1; after one that
        // answered subRecordId 7, it is 7.
        return id == null ? -1 : id;
    }

    @Override
    public void queryLatestCleanRecord(String devId, String uuid, int maxFrame, ITuyaResultCallback<RecordDetaiBean> callback) {
        model.queryLatestCleanRecord(devId, uuid, maxFrame, new ITuyaResultCallback<RecordDetaiBean>() {
            @Override
            public void onSuccess(RecordDetaiBean result) {
                subRecordIds.put(devId, result.getSubRecordId());
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getHistoryCleanRecordList(String devId, int offset, int limit, long startTime, long endTime, ITuyaResultCallback<HistoryResultBean> callback) {
        model.getHistoryCleanRecordList(devId, offset, limit, startTime, endTime, callback);
    }

    @Override
    public void getCleanRecordDetail(String devId, int subRecordId, String uuid, int maxFrame, ITuyaResultCallback<RecordDetaiBean> callback) {
        model.getCleanRecordDetail(devId, subRecordId, uuid, maxFrame, callback);
    }

    @Override
    public void deleteHistoryCleanRecord(String devId, List<String> uuid, IResultCallback callback) {
        model.deleteHistoryCleanRecord(devId, uuid, callback);
    }
}
