/*
 * Serves one device's voice packs through the shared request helpers of TuyaSweeperKit. params
 * builds a session request that carries devId, and listener turns the network outcome into calls
 * on the caller's callback. Each instance owns its own Business, so onDestroy releases only this
 * object's Business.
 */
package com.tuya.smart.optimus.sweeper.sdk.presenter;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperFileDownload;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;

import static com.tuya.smart.optimus.sweeper.sdk.presenter.TuyaSweeperKit.listener;
import static com.tuya.smart.optimus.sweeper.sdk.presenter.TuyaSweeperKit.params;

/**
 * Voice packs of one device.
 */
public class SweeperFileDownload implements ITuyaSweeperFileDownload {
    public static final String VOICE_LIST = "sweeper.voice.list";
    public static final String VOICE_CONFIRM = "sweeper.voice.confirm";

    private final String devId;
    private final Business business = new Business();

    public SweeperFileDownload(String devId) {
        this.devId = devId;
    }

    @Override
    public void getFileList(ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
        // The JSON array is mapped element by element to beans and then copied into an ArrayList,
        // the type the callback declares.
        business.asyncRequest(params(VOICE_LIST, "devId", devId), JSONArray.class,
                listener(list -> callback.onSuccess(new ArrayList<>(list.toJavaList(SweeperFileListInfoBean.class))),
                        callback::onError));
    }

    @Override
    public void confirmDownload(long fileId, ITuyaResultCallback<Integer> callback) {
        // fileId is posted as a long next to devId, and the answer is read as an Integer and
        // handed on unchanged.
        business.asyncRequest(params(VOICE_CONFIRM, "devId", devId, "fileId", fileId), Integer.class,
                listener(callback::onSuccess, callback::onError));
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
