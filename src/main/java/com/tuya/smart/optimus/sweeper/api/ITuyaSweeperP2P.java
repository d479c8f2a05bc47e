package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.tuya.smart.sweepe.p2p.manager.DownloadType;

/**
 * Each instance is created for one device id and one context. Those stay fixed for the life of the
 * instance.
 */
public interface ITuyaSweeperP2P {

    /**
     * 连接P2P通道
     */
    void connectDeviceByP2P(SweeperP2PCallback sweeperKitP2P);

    /**
     * 断开P2P通道
     */
    void disconnectP2P();

    /**
     * 订阅频道
     * @param type 数据类型
     * @param callback 当前订阅频道实时回调
     * @param sweeperP2PDataCallback 监听亮点等额外数据监听，可为空
     */
    void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback sweeperP2PDataCallback);

    /**
     * 取消订阅当前频道
     * @param callback 当前频道实时回调
     */
    void stopObserverSweeperDataByP2P(SweeperP2PCallback callback);

    /**
     * 销毁p2p
     */
    void onDestroyP2P();

    /**
     * 判断当前P2P是否处在工作状态，true 正在工作， false 未工作
     */
    boolean checkP2PActive();

    /**
     * 设置暂停或恢复连接
     * @param isPause true 暂停重连， false 恢复重连
     */
    void stopReconnect(boolean isPause);

}
