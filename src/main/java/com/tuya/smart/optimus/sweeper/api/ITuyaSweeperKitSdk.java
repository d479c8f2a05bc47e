package com.tuya.smart.optimus.sweeper.api;

/**
 * getSweeperP2PInstance may return null in the shown implementation, so callers must check it.
 */
public interface ITuyaSweeperKitSdk {
    /**
     * new file download instance for tuya sweeper file
     */
    ITuyaSweeperFileDownload newFileDownloadInstance(String devId);

    /**
     * 获取RVC&SLAM适配,处理点云数据的类
     */
    ITuyaSweeperP2P getSweeperP2PInstance(String devId);

    /**
     * 获取清扫记录
     */
    ITuyaGyroscopeAndVisualSweeperKit getGyroscopeAndVisualSweeperKit();

    /**
     * 获取地图业务实例
     */
    ITuyaSweeperKit getSweeperInstance();
}
