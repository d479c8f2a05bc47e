/*
 * Manages a peer-to-peer session to a sweeper device and pulls files from its album into a local
 * cache, handing their bytes to a data callback. initP2PSDK prepares the cache directory and the
 * transfer and connection SDK objects, and registers for network and process lifecycle events.
 * connectDeviceByP2P installs a transfer listener and opens the connection, whose handle becomes
 * the transfer session id. startObserverSweeperDataByP2P queries the album; the listener parses
 * the reply, downSweeperFile requests matching files, and each finished file is read and
 * forwarded. Network loss, session errors and a return to the foreground lead to reConnectP2P,
 * which repeats the query with the stored callbacks unless stopReconnect(true) was called.
 */
package com.tuya.smart.sweepe.p2p.manager

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.fastjson.JSON
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.base.event.NetWorkStatusEvent
import com.tuya.smart.android.base.event.NetWorkStatusEventModel
import com.tuya.smart.android.common.task.TuyaExecutor
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.p2p.TuyaP2PSdk
import com.tuya.smart.p2p.api.ITuyaP2P
import com.tuya.smart.p2p.callback.ITuyaP2PCallback
import com.tuya.smart.p2pfiletrans.TuyaP2pFileTransManager
import com.tuya.smart.p2pfiletrans.TuyaP2pFileTransSDKManager
import com.tuya.smart.p2pfiletrans.api.TuyaP2pFileTransInterface
import com.tuya.smart.p2pfiletrans.callback.TuyaP2pFileTransListener
import com.tuya.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2
import com.tuya.smart.sweepe.p2p.bean.LocalAlbumData
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback
import com.tuya.smart.sweepe.p2p.contact.P2PErrorCode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Receives ON_START and ON_STOP through the annotated methods and network changes through onEvent;
 * both paths share the reconnect flags declared below.
 */
class SweeperP2P : LifecycleObserver, NetWorkStatusEvent {

    val SWEEPER_P2P_TAG = "SweeperP2P"


    /**
     * Set only by initP2PSDK, and only after the empty check, so the reconnect paths that read it
     * need a successful init first.
     */
    lateinit var mDevId: String

    /**
     * Kept for reconnects; startObserverSweeperDataByP2P only fills it while it is null, so the
     * first non-null callback stays until deInitP2PSDK clears it.
     */
    var mSweeperP2PCallback: SweeperP2PCallback? = null

    var mTuyaP2pFileTransInterface: TuyaP2pFileTransInterface? = null

    /**
     * Handle from the last successful connect, 0 before any; it is passed to disConnect and
     * activeCheck and becomes the transfer session id.
     */
    var mHandle: Int = 0

    var mITuyaP2P: ITuyaP2P? = null

    var mSweeperP2PDataCallback: SweeperP2PDataCallback? = null
    /**
     * Its type value picks the files in downSweeperFile: 0 takes names not ending in ".stream", 1
     * takes only ".stream" names.
     */
    var mDownloadType = DownloadType.P2PDownloadTypeOnce

    /**
     * Ends with a separator, so cacheFileOf can append a filename directly.
     */
    private lateinit var sweeperCacheFile: String

    /**
     * Set when the network drops and cleared in onEvent only when that reconnect actually starts;
     * volatile so the write is seen by whichever thread delivers the next event.
     */
    @Volatile
    private var isNeedReconnect = false

    private var isEnterForeground = false

    /**
     * Recorded when a session error arrives while in the background or with reconnecting stopped.
     */
    @Volatile
    private var isSessionChange = false

    private var isStopReconnect = false

    /**
     * Keeps the ON_START that follows registration from starting a reconnect; the first ON_STOP
     * clears it.
     */
    private var isFirstRegister = true // 第一次进入前台

    fun initP2PSDK(devId: String, context: Context) {

        L.i(SWEEPER_P2P_TAG, "current Version: 1.0.6")
        // The cache directory is created here even when devId is empty.
        sweeperCacheFile = FileUtil.getSDPath(context) + File.separator + "Sweeper" + File.separator + "Cache" + File.separator + "map" + File.separator
        FileUtil.createDir(sweeperCacheFile)
        val file = File(sweeperCacheFile)
        FileUtil.deleteFile(file)
        // An empty id returns before the SDK objects are built, so a later connectDeviceByP2P
        // reports ErrorIsNoIPC, since the transfer interface is still null.
        if (devId.isNullOrEmpty()) {
            return
        }
        mDevId = devId


        // The transfer SDK is built before the transfer instance is fetched from it.
        TuyaP2pFileTransSDKManager.getBuilder().build()
        mTuyaP2pFileTransInterface = TuyaP2pFileTransManager.getP2pFileTransfer()

        val iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin::class.java)
        L.i(SWEEPER_P2P_TAG, "init p2p $devId")
        mITuyaP2P = TuyaP2PSdk.getP2P()
        // The uid is null when no user plugin or user is available.
        mITuyaP2P?.init(iTuyaUserPlugin?.userInstance?.user?.uid)

        TuyaSmartSdk.getEventBus().register(this)
        L.i(SWEEPER_P2P_TAG, "add lifecycle Observer, at ${Thread.currentThread().name}")
        // Reset before addObserver, because a lifecycle observer added while the process is
        // started is sent ON_START straight away, and that call must not reconnect.
        isFirstRegister = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

    }


    // 网络断开时断开 p2p，网络恢复后重连
    override fun onEvent(eventModel: NetWorkStatusEventModel) {
        if (eventModel.isAvailable) {
            L.i(SWEEPER_P2P_TAG, "onEvent network available")
            //有网路重新连接
            if (isNeedReconnect) {
                // If reconnecting is stopped, the flag stays true, so the next availability event
                // tries again.
                if (!TextUtils.isEmpty(mDevId) && !isStopReconnect) {
                    isNeedReconnect = false
                    reConnectP2P(mDevId, mSweeperP2PCallback)
                }
            }
        } else {
            //若没有网络,则通知断开连接
            mITuyaP2P?.disConnect(mHandle)
            // The handle is kept after disconnecting; reConnectP2P disconnects it again before it
            // opens a new one.
            isNeedReconnect = true
            L.i(SWEEPER_P2P_TAG, "onEvent network not available")
        }
    }

    /**
     * app进入前台视图
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        L.i(SWEEPER_P2P_TAG, "OnLifecycleEvent onEnterForeground")
        // Reconnects on every foreground return after the first one, even if the session is still
        // up.
        if (!isStopReconnect && !isFirstRegister) { // 第一次进入前台，不需要重连
            reConnectP2P(mDevId, mSweeperP2PCallback)
        }
        // Read by the session listener to choose between reconnecting now and only recording the
        // error.
        isEnterForeground = true
    }

    /*
     * app进入后台或者息屏
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        L.i(SWEEPER_P2P_TAG, "OnLifecycleEvent onEnterBackground")
        isEnterForeground = false
        // From here on each ON_START counts as a real return to the foreground.
        isFirstRegister = false

    }

    /**
     * The listener closes over devId and callback from this call, while reconnects use mDevId and
     * the stored callbacks.
     */
    fun connectDeviceByP2P(devId: String, callback: SweeperP2PCallback?) {

        //判断是否有IPC设备
        if (mTuyaP2pFileTransInterface == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }

        if (TextUtils.isEmpty(devId)) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
            return
        } else {
            mTuyaP2pFileTransInterface?.createP2pFileTransfer(devId, object : TuyaP2pFileTransListener {
                override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                    L.i(SWEEPER_P2P_TAG, "onSessionStatusChanged sessionId=$sessionId sessionStatus=$sessionStatus")
                    // A negative status is reported to the connect callback before any reconnect
                    // starts.
                    if (sessionStatus < 0) {
                        callback?.onFailure(P2PErrorCode.ErrorSessionStatus.code)
                        // 会话状态监控
                        // <0为会话异常，需要重新建立链路
                        if (isEnterForeground && !isStopReconnect) {
                            reConnectP2P(mDevId, mSweeperP2PCallback)
                        } else {
                            // In the background or with reconnecting stopped, nothing reconnects
                            // here; the next ON_START or network event does.
                            isSessionChange = true
                        }
                    }

                }

                override fun onFileFinished(event: Int, filename: String, index: Int, errCode: Int) {
                    L.i(SWEEPER_P2P_TAG, "onFileFinished event=$event filename=$filename index=$index errCode=$errCode")


                    // 客户端接收
                    // <0失败，=0成功
                    // 文件下载完成事件

                    if (errCode < 0) {
                        // A negative code reaches the data callback; code 0 goes on below, and any
                        // positive code is ignored.
                        mSweeperP2PDataCallback?.onFailure(errCode)
                        return
                    }

                    if (errCode == 0) {
                        // Null means the name would resolve outside the cache directory, and such
                        // a file is skipped.
                        val file = cacheFileOf(filename) ?: return
                        if (file.exists()) {
                            val type = SweeperP2pUtil.fileType(filename)
                            L.i(SWEEPER_P2P_TAG, "onFileFinished file exists, type=$type")
                            // Files whose type is -1 are deleted and not delivered.
                            if (type == -1) {
                                file.delete()
                                return
                            }

                            if (mSweeperP2PDataCallback != null) {
                                L.i(SWEEPER_P2P_TAG, "onFileFinished sweeperP2PDataCallback:${mSweeperP2PDataCallback?.hashCode()} not null")
                                // Bytes are read only while a data callback is set; otherwise the
                                // file stays in the cache.
                                val byteArray = SweeperP2pUtil.fileToByte(devId, type, file)

                                L.i(SWEEPER_P2P_TAG, "onFileFinished fileToByte suc,p2pDataCallback:${mSweeperP2PDataCallback?.hashCode()}.receiveData")
                                mSweeperP2PDataCallback?.receiveData(type, byteArray)

                            }
                        }
                    }

                }

                override fun onFileProgress(event: Int, progress: Int, filename: String) {
                    // Progress 37 returns here, while 40 is logged.
                    if (progress % 5 != 0) {
                        // 只输出能被5整除的进度，避免日志过多
                        return
                    }
                    L.i(SWEEPER_P2P_TAG, "onFileProgress event=$event progress=$progress filename=$filename")
                }

                override fun onP2pResponse(event: Int, errCode: Int, data: String?) {
                    L.i(SWEEPER_P2P_TAG, "onP2pResponse event=$event errCode=$errCode")
                    // Parsing and the download request run as a task on the executor, not inside
                    // the listener callback.
                    TuyaExecutor.getInstance().submitCallerRunsPolicy {
                        val localAlbumData = JSON.parseObject(data, LocalAlbumData::class.java)
                        // mDownloadType is read when the response arrives, so it reflects the
                        // latest startObserverSweeperDataByP2P call.
                        // An error response carries no data, so nothing parses.
                        if (localAlbumData != null && localAlbumData.count > 0) {
                            // The devId captured by this listener is used, not mDevId.
                            downSweeperFile(devId, mDownloadType.type, localAlbumData, mSweeperP2PDataCallback)
                        } else {
                            // Reported when the listing is empty as well as when it does not
                            // parse.
                            callback?.onFailure(P2PErrorCode.ErrorIsNoFile.code)
                        }
                    }
                }

            })
        }

        // The listener is installed before connecting, so session events from the new link reach
        // it.
        connectP2P(devId, callback)

    }

    /**
     *  第一次连接
     */
    private fun connectP2P(devId: String, callback: SweeperP2PCallback?) {
        mITuyaP2P?.connect(devId, 1, 15000, object : ITuyaP2PCallback {
            override fun onResult(handle: Int) {
                L.i(SWEEPER_P2P_TAG, "mITuyaP2P connect=$handle")
                // handle为当前连接对应的句柄，小于0表示连接失败
                if (handle < 0) {
                    callback?.onFailure(handle)
                } else {
                    // Storing the handle and giving it to the transfer object as session id must
                    // come before onSuccess, since callers may query straight away.
                    mHandle = handle
                    mTuyaP2pFileTransInterface?.setSessionId(mHandle)
                    callback?.onSuccess()
                }
            }
        })
    }


    private fun reConnectP2P(devId: String, callback: SweeperP2PCallback?) {
        // The old handle is dropped before the new connect, so only one link is open.
        mITuyaP2P?.disConnect(mHandle)
        mITuyaP2P?.connect(devId, 1, 15000, object : ITuyaP2PCallback {
            override fun onResult(handle: Int) {
                L.i(SWEEPER_P2P_TAG, "mITuyaP2P reConnectP2P=$handle")
                // handle为当前连接对应的句柄，小于0表示连接失败
                if (handle < 0) {
                    callback?.onFailure(handle)
                } else {
                    mHandle = handle
                    mTuyaP2pFileTransInterface?.setSessionId(mHandle)
                    // The album query is repeated only when both callbacks were stored by an
                    // earlier startObserverSweeperDataByP2P.
                    if (mSweeperP2PCallback != null && mSweeperP2PDataCallback != null) {
                        GlobalScope.launch {
                            L.i(SWEEPER_P2P_TAG, "mITuyaP2P  restartObserverSweeperDataByP2P=$handle, at thread:${Thread.currentThread().name}")
                            // Waits 500 ms on a GlobalScope coroutine, then issues the query again
                            // with the stored type and callbacks.
                            delay(500)
                            startObserverSweeperDataByP2P(mDevId, mDownloadType, mSweeperP2PCallback, mSweeperP2PDataCallback)
                        }
                    }
                }
            }
        })
    }


    /**
     *  开启扫地机p2p数据通道的数据接收
     */
    fun startObserverSweeperDataByP2P(devId: String, downloadType: DownloadType, callback: SweeperP2PCallback?, dataCallback: SweeperP2PDataCallback?) {
        L.i(SWEEPER_P2P_TAG, "mITuyaP2P startObserverSweeperDataByP2P, devId = $devId")

        // With no transfer interface this method neither queries nor calls the callback.
        if (mTuyaP2pFileTransInterface != null) {
            // The device is looked up through the device plugin; an unknown id and an offline
            // device are reported with different codes.
            val dev = PluginManager.service(ITuyaDevicePlugin::class.java)?.tuyaSmartDeviceInstance?.getDev(devId)
            if (dev == null) {
                callback?.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
                return
            }

            if (!dev.isOnline) {
                callback?.onFailure(P2PErrorCode.ErrorIsOffline.code)
                return
            }

            if (mSweeperP2PCallback == null) {
                mSweeperP2PCallback = callback
            }
            if (mSweeperP2PDataCallback == null) {
                mSweeperP2PDataCallback = dataCallback
            }
            // Always replaced, unlike the callbacks, so the next album reply uses the newest
            // download type.
            mDownloadType = downloadType

            // 查询相册中的文件
            val queryHandler = mTuyaP2pFileTransInterface!!.queryAlbumFile(SweeperP2pUtil.ALBUM_NAME)
            L.i(SWEEPER_P2P_TAG, "mITuyaP2P queryAlbumFile, queryHandler = $queryHandler")
            // Success means only that the query was sent; the listing arrives later through
            // onP2pResponse.
            callback?.onSuccess()

        }
    }

    /**
     *  停止扫地机p2p数据接收
     */
    fun stopObserverSweeperDataByP2P(callback: SweeperP2PCallback) {

        L.i(SWEEPER_P2P_TAG, "mITuyaP2P stopObserverSweeperDataByP2P")
        if (mTuyaP2pFileTransInterface == null) {
            L.i(SWEEPER_P2P_TAG, "mITuyaP2P stopObserverSweeperDataByP2P error")
            callback.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }

        //取消文件的上传下载
        mTuyaP2pFileTransInterface?.cancelUpDownloadFile()
        // Success is reported once cancel has been called, without waiting for any transfer to
        // stop.
        callback.onSuccess()
    }

    /**
     *  下载扫地机数据文件
     */
    fun downSweeperFile(devId: String, type: Int, datas: LocalAlbumData, callback: SweeperP2PDataCallback?) {
        // Called from onP2pResponse with the stored data callback, and usable directly with a
        // listing.
        if (mTuyaP2pFileTransInterface == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        L.i(SWEEPER_P2P_TAG, "start down Sweeper File, devId=$devId")

        val list: MutableList<String> = mutableListOf()

        // A null item list leaves the list empty, so nothing is requested; an empty list returns
        // at once.
        datas.items?.let { items ->
            if (items.size == 0) {
                //没有需要下载的文件
                return
            }

            items.forEach {
                if (!it.filename.isNullOrEmpty()) {
                    // Each cached copy is deleted first, so a listed file is always fetched again.
                    val file = cacheFileOf(it.filename!!) ?: return@forEach
                    if (file.exists()) {
                        //删除文件，重新下载
                        file.delete()
                    }
                    // With type 0, "map.bin" is added and "path.stream" skipped; type 1 does the
                    // reverse, and any other type adds nothing.
                    when (type) {
                        0 -> if (it.filename?.endsWith(".stream") == false) list.add(it.filename!!)
                        1 -> if (it.filename!!.endsWith(".stream")) list.add(it.filename!!)
                    }
                }
            }
        }

        if (list.size > 0) {
            // All selected names go in one request, written as JSON into the cache directory.
            val str = JSON.toJSONString(DownloadAlbumFiledBean2(list))
            mTuyaP2pFileTransInterface!!.startDownloadFiles(SweeperP2pUtil.ALBUM_NAME, sweeperCacheFile, str)
        }
    }

    /**
     * Resolves a name inside the cache; for example "../x" resolves to the cache's parent, fails
     * the prefix check and gives null, and any exception from canonicalPath also gives null.
     */
    private fun cacheFileOf(filename: String): File? {
        return try {
            val base = File(sweeperCacheFile).canonicalPath + File.separator
            val file = File(sweeperCacheFile + filename)
            if (file.canonicalPath.startsWith(base)) file else null
        } catch (e: Exception) {
            null
        }
    }

    //解除连接
    fun disconnect() {
        mITuyaP2P?.disConnect(mHandle)
    }

    /**
     * SDK反初始化
     */
    fun deInitP2PSDK(devId: String) {
        // Without a transfer interface, teardown is skipped, which also makes repeated calls do
        // nothing.
        if (mTuyaP2pFileTransInterface == null) {
            return
        }
        L.i(SWEEPER_P2P_TAG, "deInitP2PSDK：$devId")

        TuyaSmartSdk.getEventBus().unregister(this)
        // Lifecycle observers must be removed on the main thread, so removal is posted there and
        // may finish after this method returns.
        GlobalScope.launch(Dispatchers.Main) {
            L.i(SWEEPER_P2P_TAG, "remove lifecycle Observer, at ${Thread.currentThread().name}")
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this@SweeperP2P)
        }

        mITuyaP2P?.disConnect(mHandle)
        mITuyaP2P?.deInit()
        mTuyaP2pFileTransInterface!!.destroyP2pFileTransfer()
        // Clearing the callbacks lets a later startObserverSweeperDataByP2P store new ones, since
        // it only fills nulls.
        mTuyaP2pFileTransInterface = null
        mSweeperP2PCallback = null
        mSweeperP2PDataCallback = null

        // The transfer SDK is shut down after the transfer instance is destroyed.
        TuyaP2pFileTransSDKManager.getP2pFileTransSDK().deInitP2pFileTransSDK()
    }

    /**
     * 检测p2p通道的会话是否处于可用状态
     */
    fun checkP2PActive(): Boolean {
        // Asks for the state of the stored handle; a result of 0 or more counts as active.
        val ret = mITuyaP2P?.activeCheck(mHandle)
        return ret!! >= 0
    }

    /**
     * While true, network, session and foreground events leave the connection alone; reconnects
     * already running still finish.
     */
    fun stopReconnect(isStopReconnect: Boolean) {
        this.isStopReconnect = isStopReconnect
    }
}
