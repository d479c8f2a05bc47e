/*
 * Connects one sweeper device on the platform SDK to Flutter over a MethodChannel, in two
 * directions. Device events (dp updates, map load failures, map and path data) are posted to the
 * main looper and pushed to Flutter with channel.invokeMethod. Flutter requests (commands, history
 * maps, multi-map names, voice packs) call the SDK and answer through a MethodChannel.Result,
 * mostly as a map built by TYApiHandler.resultMap. register must run first, because it fills
 * manager, mDevice and the file-download instance that the other methods read, and it sets
 * deviceID and channel.
 */
package com.brarinor.sweeper.tuya.sweeper

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.android.sweeper.ITuyaByteDataListener
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback
import com.tuya.smart.android.sweeper.ITuyaSweeperNameUpdateCallback
import com.tuya.smart.android.sweeper.bean.SweeperHistory
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperFileDownload
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean
import com.brarinor.sweeper.decrypt.DecryptHandler
import com.brarinor.sweeper.tuya.TYApiHandler
import com.brarinor.sweeper.util.JsonUtil
import io.flutter.plugin.common.MethodChannel

/**
 * Implements the parts of SweeperFactory shared by sweepers and listens to the device's dp events.
 * start, stop, reConnectionP2P and updateP2pMapData do nothing here, so subclasses can supply
 * them.
 */
abstract class SweeperByBase : SweeperFactory(), IDevListener {

    /**
     * Sweeper SDK manager; null until register runs and set back to null by unRegister, so the
     * cloud map calls below are skipped while it is null.
     */
    var manager: ITuyaSweeperKitSdk? = null
    /**
     * Set by register and reset to "" by unRegister. Used as the device id in pushes and in
     * several requests.
     */
    var deviceID: String = ""
    var channel: MethodChannel? = null
    /**
     * unRegister removes its listener but keeps the instance, and publishDps creates one on demand
     * when it is null.
     */
    var mDevice: ITuyaDevice? = null
    var iTuyaSweeperFileDownload: ITuyaSweeperFileDownload? = null

    /**
     * The order matters: the device instance must exist before the listener is attached. The final
     * getDeviceBean(null) pushes the current dps to Flutter at once as a deviceUpdateInfo event.
     */
    override fun register(devId: String, channel: MethodChannel) {
        this.deviceID = devId
        this.channel = channel
        manager = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk::class.java)
        mDevice = TuyaHomeSdk.newDeviceInstance(devId)
        this.iTuyaSweeperFileDownload = manager?.newFileDownloadInstance(devId)
        mDevice?.registerDevListener(this)
        getDeviceBean(null)
    }

    /**
     * With channel null, any push posted later is dropped by the channel?. calls instead of
     * reaching Flutter.
     */
    override fun unRegister() {
        deviceID = ""
        channel = null
        mDevice?.unRegisterDevListener()
        manager = null
    }

    override fun start(result: MethodChannel.Result?) {
    }

    override fun stop() {
    }

    override fun reConnectionP2P(isDelay: Boolean) {
    }

    /**
     * Builds {"infoType":21011,"dInfo":{ts,userId},"data":{"startPos":0,"mask":0}}, where userId
     * is null when no user is logged in. The result only reports whether publishing succeeded, not
     * the route itself.
     */
    override fun getSweeperCurrentRouteData(result: MethodChannel.Result) {
        val user = TuyaHomeSdk.getUserInstance().user
        val userId = user?.uid
        val dInfo = hashMapOf(
            Pair("ts", System.currentTimeMillis().toString()),
            Pair("userId", userId)
        )
        val data = hashMapOf(
            Pair("startPos", 0),
            Pair("mask", 0),
        )
        val request = hashMapOf(
            Pair("infoType", 21011),
            Pair("dInfo", dInfo),
            Pair("data", data)
        )
        val dpsString = JSON.toJSONString(request)
        // 指令以十六进制编码的JSON通过102号dp下发
        val dps = HexUtil.stringToHexString(dpsString)
        val param = hashMapOf(
            Pair("deviceID", deviceID),
            Pair("dps", hashMapOf(Pair("102", dps)))
        )
        publishDps(param, result)
    }

    /**
     * Same encoding path as getSweeperCurrentRouteData, with infoType 21024 and data
     * {"cmd":"delCurMap","value":0}.
     */
    override fun cleanMap(result: MethodChannel.Result) {
        val dInfo = hashMapOf(
            Pair("cmd", "delCurMap"),
            Pair("value", 0),
        )
        val request = hashMapOf(
            Pair("infoType", 21024),
            Pair("data", dInfo)
        )
        val dpsString = JSON.toJSONString(request)
        val dps = HexUtil.stringToHexString(dpsString)
        val param = hashMapOf(
            Pair("deviceID", deviceID),
            Pair("dps", hashMapOf(Pair("102", dps)))
        )
        publishDps(param, result)
    }

    /**
     * params["deviceID"] is only used when no device instance exists yet. params["dps"] is
     * serialised to a JSON string such as {"102":"…"}. Errors are reported as {"result":false} and
     * the error code and message are dropped.
     */
    override fun publishDps(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = (params["deviceID"] ?: "") as String
        val dps = JSON.toJSONString(params["dps"])
        if (mDevice == null) {
            mDevice = TuyaHomeSdk.newDeviceInstance(devId)
        }
        mDevice?.publishDps(dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(mapOf(Pair("result", false)))
            }

            override fun onSuccess() {
                result.success(mapOf(Pair("result", true)))
            }
        })
    }

    /**
     * The dp JSON must parse to a map: the unchecked cast assumes it, and updateDeviceData writes
     * into it.
     */
    override fun onDpUpdate(devId: String, dpStr: String) {
        @Suppress("UNCHECKED_CAST")
        updateDeviceData(JsonUtil.parseJson(dpStr) as MutableMap<String, Any>, devId)
    }

    override fun onDevInfoUpdate(devId: String?) {
    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
    }

    override fun onRemoved(devId: String?) {
    }

    override fun onStatusChanged(devId: String?, online: Boolean) {
    }

    /**
     * MethodChannel calls must run on the platform thread, so every push in this class is posted
     * to the main looper.
     */
    override fun onLoadMapFailed(errorCode: Int) {
        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("sweeperDataFailed", errorCode)
        }
    }

    override fun updateP2pMapData(sweeperP2PBean: SweeperP2PBean) {
    }

    override fun onDestroyDeviceVoice() {
        this.iTuyaSweeperFileDownload?.onDestroy()
    }

    /**
     * Flutter receives {"data": jsonObject} under the method name mapUpdate. updatePathData below
     * uses the same shape under pathUpdate.
     */
    fun updateMapData(jsonObject: JSONObject) {
        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("mapUpdate", mapOf(Pair("data", jsonObject)))
        }
    }

    fun updatePathData(jsonObject: JSONObject) {
        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("pathUpdate", mapOf(Pair("data", jsonObject)))
        }
    }

    ///Tuya---设备相关

    /// 设备详细信息 如果回调不为null,则通过回调回传信息，否则通过channel推送到Flutter
    override fun getDeviceBean(result: MethodChannel.Result?) {
        // With a callback, the dps are parsed through JsonUtil into a new value. Without one, the
        // bean's dps map itself is passed on, and updateDeviceData adds devId to it.
        val mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceID)
        if (mDeviceBean != null) {
            if (result != null) {
                result.success(hashMapOf(Pair("result", JsonUtil.parseJson(mDeviceBean.dps))))
            } else {
                updateDeviceData(mDeviceBean.dps, mDeviceBean.devId)
            }
        } else {
            // When no bean is cached and result is null, nothing is sent anywhere.
            result?.success(TYApiHandler.resultMap(false, "no device $deviceID"))
        }
    }

    /// 设备mac
    override fun getDeviceMacAddress(result: MethodChannel.Result?) {
        val param = hashMapOf(
            Pair("devId", deviceID),
        )
        // Calls the cloud API tuya.m.device.get, version 1.0, with devId. The whole DeviceBean is
        // returned as JSON, not only the MAC. If result is null, both outcomes are ignored.
        TuyaHomeSdk.getRequestInstance().requestWithApiName(
            "tuya.m.device.get",
            "1.0",
            param,
            DeviceBean::class.java,
            object : ITuyaDataCallback<DeviceBean> {
                override fun onSuccess(data: DeviceBean) {
                    if (result != null) {
                        result.success(TYApiHandler.resultMap(JsonUtil.parseJson(data)))
                    }
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    if (result != null) {
                        result.success(TYApiHandler.resultMap(false, errorMessage))
                    }
                }
            })
    }

    /**
     * Adding devId into the payload lets Flutter tell which device an update belongs to.
     */
    private fun updateDeviceData(data: MutableMap<String, Any>, devId: String) {
        data["devId"] = devId
        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("deviceUpdateInfo", data)
        }
    }

    ///tuya---云地图扫地机相关

    /// 获取历史地图记录
    override fun getHistoryList(params: Map<String, Any>, result: MethodChannel.Result) {
        // params must hold devId as a String and limit and offset as Int. Any other type or a
        // missing key makes the cast throw before any SDK call.
        val devId = params["devId"] as String
        val limit = params["limit"] as Int
        val offset = params["offset"] as Int
        // The cloud config is refreshed first, and the history is fetched only inside its success
        // callback. A config failure answers the request with false and the message.
        manager?.sweeperInstance?.updateCloudConfig(devId, object : ITuyaCloudConfigCallback {
            override fun onConfigSuccess(bucket: String?) {
                manager?.sweeperInstance?.getSweeperHistoryData(
                    devId,
                    limit,
                    offset,
                    object : ITuyaResultCallback<SweeperHistory> {
                        override fun onSuccess(sweeperHistory: SweeperHistory) {
                            result.success(TYApiHandler.resultMap(JsonUtil.parseJson(sweeperHistory)))
                        }

                        override fun onError(errorCode: String?, errorMessage: String) {
                            result.success(TYApiHandler.resultMap(false, errorMessage))
                        }

                    })
            }

            override fun onConfigError(errorCode: String?, errorMessage: String) {
                result.success(TYApiHandler.resultMap(false, errorMessage))
            }
        })
    }

    /// 获取图片URL
    override fun getCloudFileUrl(params: Map<String, Any>, result: MethodChannel.Result) {
        val bucket = params["bucket"] as String
        val path = params["path"] as String
        // Gives "" when manager, sweeperInstance or the URL is null, so Flutter always gets a
        // value.
        result.success(
            TYApiHandler.resultMap(
                manager?.sweeperInstance?.getCloudFileUrl(bucket, path) ?: ""
            )
        )
    }

    /// 下载并解析地图
    override fun getHistoryDetail(params: Map<String, Any>, result: MethodChannel.Result) {
        val bucket = params["bucket"] as String
        val path = params["path"] as String
        // The downloaded bytes are decoded by DecryptHandler.decodeMap. The reply carries the
        // decoded map and the current deviceID field, not an id taken from params.
        manager?.sweeperInstance?.getSweeperByteData(
            bucket,
            path,
            object : ITuyaByteDataListener {
                override fun onSweeperByteData(data: ByteArray) {
                    val map = DecryptHandler.decodeMap(data)
                    val param = JSONObject()
                    param["map"] = map
                    param["devId"] = deviceID
                    result.success(TYApiHandler.resultMap(true, null, param))
                }

                override fun onFailure(code: Int, msg: String) {
                    result.success(TYApiHandler.resultMap(false, msg))
                }

            })
    }

    /// 删除地图
    override fun deleteHistory(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] as String
        // fileIdList must be a list of String ids. The cast is unchecked, so a wrong element type
        // only fails when the SDK reads it.
        @Suppress("UNCHECKED_CAST")
        val deleteIdList = params["fileIdList"] as List<String>
        manager?.sweeperInstance?.deleteSweeperHistoryData(
            devId,
            deleteIdList,
            object : ITuyaDelHistoryCallback {
                override fun onSuccess() {
                    result.success(TYApiHandler.resultMap(true))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // A null errorMessage becomes the text "null" through the string template.
                    result.success(TYApiHandler.resultMap(false, "$errorMessage"))
                }
            })
    }

    /// 查询多地图信息
    override fun getMulMapsInfo(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] as String
        val limit = params["limit"] as Int
        val offset = params["offset"] as Int
        // Same two-step flow as getHistoryList, but it fetches multi-map history and returns only
        // sweeperHistory.datas.
        manager?.sweeperInstance?.updateCloudConfig(devId, object : ITuyaCloudConfigCallback {
            override fun onConfigSuccess(bucket: String?) {
                manager?.sweeperInstance?.getSweeperMultiMapHistoryData(devId,
                    limit,
                    offset,
                    object : ITuyaResultCallback<SweeperHistory> {
                        override fun onSuccess(sweeperHistory: SweeperHistory) {
                            result.success(TYApiHandler.resultMap(JsonUtil.parseJson(sweeperHistory.datas)))
                        }

                        override fun onError(errorCode: String?, errorMessage: String) {
                            result.success(TYApiHandler.resultMap(false, errorMessage))
                        }
                    })
            }

            override fun onConfigError(errorCode: String?, errorMessage: String) {
                result.success(TYApiHandler.resultMap(false, errorMessage))
            }
        })
    }

    /// 修改多地图名称
    override fun updateMulMapName(params: Map<String, Any>, result: MethodChannel.Result) {
        // Reading the value through a string template accepts Int, Long or a numeric String: 42
        // gives "42", which gives 42L. A missing key gives "null", and toLong throws
        // NumberFormatException.
        val fileId = "${params["fileId"]}".toLong()
        val mapName = params["mapName"] as String
        // The rename targets the deviceID field, not a devId in params.
        manager?.sweeperInstance
            ?.sweeperFileNameUpdateWithDevId(deviceID,
                fileId,
                mapName,
                object : ITuyaSweeperNameUpdateCallback {
                    // The SDK's boolean is forwarded as is, so false can arrive here without a
                    // failure callback.
                    override fun onNameUpdate(value: Boolean) {
                        result.success(TYApiHandler.resultMap(value))
                    }

                    override fun onFailure(code: String, msg: String) {
                        result.success(TYApiHandler.resultMap(false, msg))
                    }
                })
    }

    /// 获取语音包列表
    override fun getDeviceVoiceList(result: MethodChannel.Result?) {
        // Relies on the download instance created in register. onDestroyDeviceVoice destroys it
        // but does not clear the field.
        iTuyaSweeperFileDownload?.getFileList(object : ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> {
            override fun onSuccess(list: ArrayList<SweeperFileListInfoBean>) {
                if (result != null) {
                    result.success(TYApiHandler.resultMap(JsonUtil.parseJson(list)))
                }
            }

            override fun onError(errorCode: String?, errorMessage: String) {
                if (result != null) {
                    result.success(TYApiHandler.resultMap(false, errorMessage))
                }
            }

        })
    }

    /// 下发语音包
    override fun setDeviceVoiceDownload(params: Map<String, Any>, result: MethodChannel.Result?) {
        // fileId is parsed the same way as in updateMulMapName, so the same accepted types and
        // failures apply.
        val fileId = "${params["fileId"]}".toLong()
        iTuyaSweeperFileDownload?.confirmDownload(
            fileId,
            object : ITuyaResultCallback<Int> {
                // The Int delivered on success is not used. Flutter only learns that the download
                // was confirmed.
                override fun onSuccess(data: Int) {
                    result?.success(TYApiHandler.resultMap(true))
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    result?.success(TYApiHandler.resultMap(false, errorMessage))
                }
            })
    }

}
