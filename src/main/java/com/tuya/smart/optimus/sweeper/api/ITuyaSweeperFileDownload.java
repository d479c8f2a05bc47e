/*
 * Declares the per-device voice pack calls: listing the packs, confirming one for download by its
 * id, and releasing the request machinery when done.
 */
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;

/**
 * Voice packs of one device. After onDestroy every request fails.
 */
public interface ITuyaSweeperFileDownload {
    void getFileList(ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> callback);

    /**
     * Answers the file's new download status.
     */
    void confirmDownload(long fileId, ITuyaResultCallback<Integer> callback);

    void onDestroy();
}
