/*
 * Declares the sweeper cloud calls a caller makes for each device. They cover fetching the cloud
 * config that getCloudFileUrl relies on, reading the current path, raw file bytes and paged
 * histories, deleting and renaming records, and a live frame channel. Every call answers through
 * its callback, except getCloudFileUrl, which only reads what earlier config fetches kept. A
 * bucket's URL is therefore null until initCloudConfig or updateCloudConfig has succeeded for it.
 */
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.android.sweeper.ITuyaByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaSweeperNameUpdateCallback;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

/**
 * Cloud maps, records and the live byte data channel of sweepers.
 */
public interface ITuyaSweeperKit {
    void initCloudConfig(String devId, ITuyaCloudConfigCallback callback);

    void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback);

    /**
     * The address of a file in a bucket whose cloud config was fetched, else null.
     */
    String getCloudFileUrl(String bucket, String path);

    void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback);

    void getSweeperByteData(String bucket, String path, ITuyaByteDataListener listener);

    void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback);

    void getSweeperMultiMapHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback);

    void deleteSweeperHistoryData(String devId, List<String> fileIdList, ITuyaDelHistoryCallback callback);

    void sweeperFileNameUpdateWithDevId(String devId, long fileId, String name, ITuyaSweeperNameUpdateCallback callback);

    /**
     * Frames (type 0 map, 1 path) reach the listener until stopConnectSweeperByteDataChannel.
     */
    void startConnectSweeperByteDataChannel(ITuyaSweeperByteDataListener listener);

    /**
     * Ends the channel opened by startConnectSweeperByteDataChannel, after which frames still in
     * flight are no longer delivered.
     */
    void stopConnectSweeperByteDataChannel();
}
