/*
 * Keeps one P2P map-data connection to a sweeper device and forwards each decoded map frame to
 * Flutter over the method channel. register fetches an SDK instance for the device and calls
 * start, which connects and, on success, subscribes to map data. Received frames go through
 * updateP2pMapData, and a failed connection goes through reConnectionP2P, which retries start
 * after three seconds. The reConnection and isDestroy flags, read by these callbacks, stop
 * overlapping attempts and any reconnect after unRegister, which disconnects and destroys the
 * instance on a background coroutine.
 */
package com.brarinor.sweeper.tuya.sweeper

import android.os.Handler
import android.os.Looper

import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperP2P
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback
import com.tuya.smart.sweepe.p2p.manager.DownloadType
import com.brarinor.sweeper.MyApp
import com.brarinor.sweeper.decrypt.DecryptHandler
import com.brarinor.sweeper.util.log.Logger

import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 通过P2P连接获取地图数据
 */
open class SweeperByP2P : SweeperByBase(), SweeperP2PCallback {

    companion object {
        /**
         * One shared instance per class, built on first access; the synchronized lazy keeps two
         * threads from building two.
         */
        val instance: SweeperByP2P by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SweeperByP2P()
        }

        /** The last unRegister's destroy, shared with the T4 sweeper, whose instances use the same P2P SDK. */
        private var destroyJob: Job? = null
    }

    /**
     * Null before register and after the destroy coroutine finishes; every use goes through a safe
     * call, so a missing instance turns each call into a no-op.
     */
    var iTuyaSweeperP2P: ITuyaSweeperP2P? = null
    /**
     * The pending delayed reconnect; each delayed retry replaces it, and unRegister or a
     * background check cancels it.
     */
    var job: Job? = null
    /**
     * True while a connectDeviceByP2P call is waiting for its callback, so start and
     * reConnectionP2P do not begin a second attempt.
     */
    var reConnection = false
    /**
     * Set by unRegister; it stops start, and a connect success that arrives late, from subscribing
     * after teardown.
     */
    var isDestroy = false

    override fun register(devId: String, channel: MethodChannel) {
        super.register(devId, channel)
        isDestroy = false // 确保在开始时重置此标志
        reConnection = false // 确保在开始时重置此标志

        // A destroy still running from unRegister ends first, because it de-initialises the P2P SDK
        // that the new instance shares.
        runBlocking { destroyJob?.join() }
        // 初始化iTuyaSweeperP2P
        iTuyaSweeperP2P = manager?.getSweeperP2PInstance(devId)
        Logger.getLogger().e("----  P2P注册  $devId  iTuyaSweeperP2P-hashCode  ${iTuyaSweeperP2P.hashCode()} ------")
        iTuyaSweeperP2P?.stopReconnect(true) // 初始重置

        // 开始连接
        start(null)
    }

    /**
     * Returns without connecting when an attempt is in flight, the object is torn down, or the
     * link is already active; the result argument is not used.
     */
    override fun start(result: MethodChannel.Result?) {
        if (reConnection) return
        if (isDestroy) return
        if (iTuyaSweeperP2P?.checkP2PActive() == true) return

        Logger.getLogger().e("----  P2P  ${deviceID}  connectDeviceByP2P 开始连接 ------")
        reConnection = true

        // Both callbacks clear reConnection before anything else, so the retry that onFailure
        // starts is not blocked by this same attempt.
        iTuyaSweeperP2P?.connectDeviceByP2P(object : SweeperP2PCallback {
            override fun onSuccess() {
                reConnection = false

                // A connection that completes after unRegister is dropped without subscribing to
                // data.
                if (isDestroy) return

                Logger.getLogger().e("----  P2P  ${deviceID}  connectDeviceByP2P 连接成功 ------")

                // 连接成功后 开始监听地图数据
                iTuyaSweeperP2P?.startObserverSweeperDataByP2P(
                    DownloadType.P2PDownloadTypeStill,
                    this@SweeperByP2P,
                    object : SweeperP2PDataCallback {
                        override fun onFailure(errorCode: Int) {
                            Logger.getLogger().e("----  P2P  ${deviceID}  startObserverSweeperDataByP2P $errorCode ------")
                            onLoadMapFailed(errorCode)
                        }

                        // Null beans are ignored; the type argument is not checked here, so any
                        // filtering by frame type is left to updateP2pMapData.
                        override fun receiveData(type: Int, data: SweeperP2PBean?) {
                            data?.let {
                                // 处理P2P返回的数据
                                updateP2pMapData(data)
                            }
                        }
                    }
                )
            }

            override fun onFailure(errorCode: Int) { // 失败回调
                reConnection = false
                Logger.getLogger().e("----  P2P  ${deviceID}  connectDeviceByP2P $errorCode ------")
                onLoadMapFailed(errorCode)
                // 连接失败后尝试重连
                reConnectionP2P(true)
            }
        })
    }

    /**
     * 重新连接
     *
     * @param isDelay 是否延迟重连
     */
    override fun reConnectionP2P(isDelay: Boolean) {
        // While the app is in the background, no retry is scheduled and any pending delayed one is
        // cancelled, so nothing reconnects until this is called again.
        if (MyApp.isBackground) {
            job?.cancel()
            Logger.getLogger()
                .e("----  P2P APP在后台，不发起重连  iTuyaSweeperP2P?.checkP2PActive() ${iTuyaSweeperP2P?.checkP2PActive()}   ------")
            return
        }
        if (reConnection) {
            Logger.getLogger()
                .e("----  P2P 重连中，不发起重连  iTuyaSweeperP2P?.checkP2PActive() ${iTuyaSweeperP2P?.checkP2PActive()}   ------")
            return
        }

        // Only a link known to be inactive triggers a retry; when the instance is null the
        // comparison is false and nothing happens.
        if (iTuyaSweeperP2P?.checkP2PActive() == false) {
            Logger.getLogger()
                .e("----  P2P 重新连接  iTuyaSweeperP2P?.checkP2PActive() ${iTuyaSweeperP2P?.checkP2PActive()}  isDelay $isDelay  ------")
            if (isDelay) { // 延迟3秒连接，避免频繁重连
                job?.cancel()
                // When the delay ends, start checks its guards again, so a teardown or a
                // successful connect during the three seconds ends the retry there.
                job = CoroutineScope(Dispatchers.Default).launch {
                    delay(3000)
                    start(null)
                }
            } else {
                start(null)
            }
        }
    }

    override fun unRegister() {
        Logger.getLogger().e("----  P2P 取消注册  ${deviceID}  iTuyaSweeperP2P-hashCode  ${iTuyaSweeperP2P.hashCode()} 线程ID : ${Thread.currentThread().id}  ------")
        super.unRegister()
        // Cancels a retry still waiting out its delay; start's isDestroy check covers one that has
        // already passed it.
        job?.cancel()

        reConnection = false
        isDestroy = true

        // 断开P2P连接
        iTuyaSweeperP2P?.disconnectP2P()
        // 在子线程销毁P2P
        // register waits for this, so it never fetches its instance before this one is destroyed.
        destroyJob = CoroutineScope(Dispatchers.Default).launch {
            iTuyaSweeperP2P?.onDestroyP2P() // 销毁后需要重新获取iTuyaSweeperP2P
            iTuyaSweeperP2P = null
            Logger.getLogger()
                .e("----  P2P 取消注册  ${deviceID}  子线程取消注册 线程ID : ${Thread.currentThread().id}  ------")
        }
    }

    /**
     * 更新P2P地图数据
     */
    override fun updateP2pMapData(sweeperP2PBean: SweeperP2PBean) {
        // Decoding runs on the SDK callback thread; only the channel call is posted to the main
        // thread.
        val jsonMap = DecryptHandler.decodeP2pData(sweeperP2PBean)

        // 因为MethodChannel不是线程安全的，所以这里需要在主线程
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            channel?.invokeMethod(
                "sweeperDataByP2P",
                jsonMap
            )
        }
    }

    /**
     * Receives failures from the data observer, because start passes this object to it as the
     * status callback.
     */
    override fun onFailure(errorCode: Int) {
        onLoadMapFailed(errorCode)
    }

    override fun onSuccess() {}

    /**
     * onSuccess and stop do nothing; only unRegister ends the connection.
     */
    override fun stop() {}
}
