/*
 * Implements the sweeper cloud calls on one shared Business. Each request is built by params as a
 * session request and answered through listener, which hands either the result or the error code
 * and message to the caller's callback. Successful cloud config answers are cached as bucket to
 * endpoint, and getCloudFileUrl joins these with bucket and path without a further request. The
 * frame channel tags each start with a connection number and drops answers whose number is no
 * longer current. params and listener are package-visible so that SweeperFileDownload reuses them.
 */
package com.tuya.smart.optimus.sweeper.sdk.presenter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.sweeper.ITuyaByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaSweeperNameUpdateCallback;
import com.tuya.smart.android.sweeper.bean.SweeperByteData;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKit;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance. Cloud configs fetched are kept per bucket, so file URLs can be built
 * without a request.
 */
public class TuyaSweeperKit implements ITuyaSweeperKit {
    public static final String CLOUD_CONFIG = "sweeper.cloud.config";
    public static final String CURRENT_PATH = "sweeper.current.path";
    public static final String FILE_GET = "sweeper.file.get";
    public static final String HISTORY_LIST = "sweeper.history.list";
    public static final String HISTORY_DELETE = "sweeper.history.delete";
    public static final String MULTI_MAP_LIST = "sweeper.multimap.list";
    public static final String MULTI_MAP_RENAME = "sweeper.multimap.rename";
    public static final String CHANNEL_FRAMES = "sweeper.channel.frames";

    private static final TuyaSweeperKit INSTANCE = new TuyaSweeperKit();

    private final Business business = new Business();
    /**
     * Maps each bucket to its endpoint. Only successful config answers fill it, and a later answer
     * for the same bucket replaces the endpoint.
     */
    private final Map<String, String> endpoints = new HashMap<>();
    /** Bumped by every start and stop, so frames of an earlier connection are dropped. */
    private int connection;

    public static TuyaSweeperKit getInstance() {
        return INSTANCE;
    }

    /** A session request posting the given key, value pairs. */
    static ApiParams params(String api, Object... keyValues) {
        // Every request uses API version "1.0" and is marked as needing the session.
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        // Arguments are read as pairs, so a trailing key with no value is skipped: ("devId", d,
        // "limit") posts only devId. A key that is not a String throws a ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    interface Answer<T> {
        void onSuccess(T result);
    }

    interface Failure {
        void onFailure(String code, String msg);
    }

    /**
     * Adapts a network ResultListener to two lambdas. On failure only the response's error code
     * and message are passed on, and on success only the parsed result; apiName and the raw
     * response are dropped.
     */
    static <T> Business.ResultListener<T> listener(Answer<T> answer, Failure failure) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                failure.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                answer.onSuccess(result);
            }
        };
    }

    @Override
    public void initCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        updateCloudConfig(devId, callback);
    }

    @Override
    public void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        business.asyncRequest(params(CLOUD_CONFIG, "devId", devId), JSONObject.class, listener(config -> {
            // The endpoint is cached before the callback runs, so getCloudFileUrl already works
            // inside onConfigSuccess.
            endpoints.put(config.getString("bucket"), config.getString("endpoint"));
            callback.onConfigSuccess(config.getString("bucket"));
        }, callback::onConfigError));
    }

    @Override
    public String getCloudFileUrl(String bucket, String path) {
        String endpoint = endpoints.get(bucket);
        // Example: endpoint E, bucket b and path m/1 give E/b/m/1; a bucket that was never
        // configured gives null.
        return endpoint == null ? null : endpoint + "/" + bucket + "/" + path;
    }

    @Override
    public void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback) {
        business.asyncRequest(params(CURRENT_PATH, "devId", devId), SweeperPathBean.class,
                listener(callback::onSuccess, callback::onError));
    }

    @Override
    public void getSweeperByteData(String bucket, String path, ITuyaByteDataListener listener) {
        // The file body is read as text and re-encoded as UTF-8 bytes. A failure reaches the
        // listener as code -1, with the cloud code and message joined by a space.
        business.asyncRequest(params(FILE_GET, "bucket", bucket, "path", path), String.class,
                listener(text -> listener.onSweeperByteData(text.getBytes(StandardCharsets.UTF_8)),
                        (code, msg) -> listener.onFailure(-1, code + " " + msg)));
    }

    @Override
    public void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback) {
        business.asyncRequest(params(HISTORY_LIST, "devId", devId, "limit", limit, "offset", offset),
                SweeperHistory.class, listener(callback::onSuccess, callback::onError));
    }

    @Override
    public void getSweeperMultiMapHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback) {
        business.asyncRequest(params(MULTI_MAP_LIST, "devId", devId, "limit", limit, "offset", offset),
                SweeperHistory.class, listener(callback::onSuccess, callback::onError));
    }

    @Override
    public void deleteSweeperHistoryData(String devId, List<String> fileIdList, ITuyaDelHistoryCallback callback) {
        // The whole fileIds list is posted as one value. The boolean answer is not inspected, so
        // any successful response calls onSuccess.
        business.asyncRequestBoolean(params(HISTORY_DELETE, "devId", devId, "fileIds", fileIdList),
                listener(done -> callback.onSuccess(), callback::onError));
    }

    @Override
    public void sweeperFileNameUpdateWithDevId(String devId, long fileId, String name, ITuyaSweeperNameUpdateCallback callback) {
        business.asyncRequestBoolean(params(MULTI_MAP_RENAME, "devId", devId, "fileId", fileId, "name", name),
                listener(callback::onNameUpdate, callback::onFailure));
    }

    @Override
    public void startConnectSweeperByteDataChannel(ITuyaSweeperByteDataListener listener) {
        // Each start takes a new number, and the callbacks of this request compare it with
        // connection before delivering anything.
        int current = ++connection;
        business.asyncRequest(params(CHANNEL_FRAMES), JSONArray.class, listener(frames -> {
            // Frames are posted one by one to the main thread in list order. Each post checks the
            // number again, so a stop that happens between posts drops the remaining frames.
            Handler main = new Handler(Looper.getMainLooper());
            for (SweeperByteData frame : frames.toJavaList(SweeperByteData.class)) {
                main.post(() -> {
                    if (current == connection) {
                        listener.onSweeperByteData(frame);
                    }
                });
            }
        }, (code, msg) -> {
            // Failures are not posted to the main thread; they run on the thread that delivers the
            // answer, and only for the current connection.
            if (current == connection) {
                listener.onFailure(-1, code + " " + msg);
            }
        }));
    }

    @Override
    public void stopConnectSweeperByteDataChannel() {
        // This only moves the number on and does not cancel the request in flight; that request's
        // answer is simply dropped when it arrives.
        connection++;
    }
}
