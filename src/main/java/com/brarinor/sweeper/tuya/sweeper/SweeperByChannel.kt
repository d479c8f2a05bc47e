/*
 * Bridges a Tuya robot sweeper to a Flutter MethodChannel, turning the sweeper's map and path
 * bytes into JSON objects. The call to register must come before start, because register sets the
 * sweeper kit and opens the live byte channel with this object as its listener. The call to start
 * runs four chained cloud steps to fetch the current map once. Each failed step answers the
 * Flutter result with a failure map. Live pushes arrive in onSweeperByteData and go to the base
 * class update methods, and unRegister closes the channel.
 */
package com.brarinor.sweeper.tuya.sweeper

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.sweeper.ITuyaByteDataListener
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener
import com.tuya.smart.android.sweeper.bean.SweeperByteData
import com.tuya.smart.android.sweeper.bean.SweeperPathBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKit
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk
import com.brarinor.sweeper.decrypt.DecryptHandler
import com.brarinor.sweeper.tuya.TYApiHandler
import com.brarinor.sweeper.util.JsonUtil
import io.flutter.plugin.common.MethodChannel

class SweeperByChannel : SweeperByBase(), ITuyaSweeperByteDataListener {
    companion object {
        /**
         * The one shared instance is built on first access, under a lock, so all channel calls use
         * the same kit and listener state.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SweeperByChannel() }
    }

    /// [ITuyaSweeperKit] 扫地机数据管理类
    var iTuyaSweeperKit: ITuyaSweeperKit? = null

    /// 注册
    override fun register(devId: String, channel: MethodChannel) {
        // The base register runs first, because the next line reads manager from the base class.
        super.register(devId, channel)
        // 获取扫地机实例并开启字节数据通道
        iTuyaSweeperKit = manager?.sweeperInstance
        // From here on, pushed map and path bytes reach onSweeperByteData and onFailure below.
        iTuyaSweeperKit?.startConnectSweeperByteDataChannel(this)
    }

    /// 初始化 ITuyaCloudConfigCallback 相关参数配置
    override fun start(result: MethodChannel.Result?) {
        // Each cloud step starts only inside the success callback of the step before it, and every
        // error branch replies to Flutter with the code and message joined by a space.
        iTuyaSweeperKit?.initCloudConfig(deviceID, object : ITuyaCloudConfigCallback {

            override fun onConfigSuccess(bucket: String?) {
                // The bucket used for the download comes from this update callback, not from the
                // init callback.
                iTuyaSweeperKit?.updateCloudConfig(deviceID, object : ITuyaCloudConfigCallback {
                    override fun onConfigSuccess(bucket: String) {
                        iTuyaSweeperKit?.getSweeperCurrentPath(deviceID, object : ITuyaResultCallback<SweeperPathBean> {
                            override fun onSuccess(sweeperPathBean: SweeperPathBean) {
                                // The map file is found by the bucket together with the mapPath of
                                // the current path bean.
                                iTuyaSweeperKit?.getSweeperByteData(bucket, sweeperPathBean.mapPath, object : ITuyaByteDataListener {

                                    override fun onSweeperByteData(data: ByteArray) {
                                        // Flutter gets the decoded map right away, before the base
                                        // class is updated.
                                        result?.success(
                                            TYApiHandler.resultMap(
                                                true, data = mapOf(
                                                    "data" to DecryptHandler.decodeMap(data)
                                                )
                                            )
                                        )

                                        // This decodes again so the copy given devId and passed to
                                        // updateMapData is separate from the object sent to
                                        // Flutter.
                                        val json = DecryptHandler.decodeMap(data)
                                        json.put("devId", deviceID)

                                        updateMapData(json)
                                    }

                                    override fun onFailure(code: Int, msg: String) {
                                        result?.success(
                                            TYApiHandler.resultMap(false, "$code $msg")
                                        )
                                    }

                                })
                            }

                            override fun onError(errorCode: String?, errorMessage: String) {
                                result?.success(
                                    TYApiHandler.resultMap(false, "$errorCode $errorMessage")
                                )
                            }
                        })

                    }

                    override fun onConfigError(errorCode: String?, errorMessage: String) {
                        result?.success(
                            TYApiHandler.resultMap(false, "$errorCode $errorMessage")
                        )
                    }
                })
            }

            override fun onConfigError(errorCode: String?, errMsg: String?) {
                result?.success(
                    TYApiHandler.resultMap(false, "$errorCode $errMsg")
                )
            }
        })
    }

    /// 取消注册
    override fun unRegister() {
        super.unRegister()
        // The channel is stopped after the base unregister and before the kit is cleared, since
        // stopping needs the kit.
        iTuyaSweeperKit?.stopConnectSweeperByteDataChannel()
        // With the kit null, later start calls skip the whole cloud chain.
        iTuyaSweeperKit = null
    }

    /// 停止
    override fun stop() {
    }

    /// 添加字节数据的监听，若长连接类型为MAP，该方法会进行数据解密，解密出JSONObject。
    /// 若长连接类型为PATH，该方法会进行数据解析，解析出JSONObject
    override fun onSweeperByteData(data: SweeperByteData) {
        // 0: MAP
        if (data.type == 0) {

            // Map data has the devId of the push added to it, so the base class can tell which
            // device it came from.
            val json = DecryptHandler.decodeMap(data.data)
            json.put("devId", data.devId)

            updateMapData(json)

        // 1: PATH
        } else if (data.type == 1) {

            // Path bytes are read as UTF-8 text and parsed, and only the nested "data" object is
            // passed on. Types other than 0 and 1 are ignored.
            val json = JsonUtil.parseJson(data.data.decodeToString())
            val jData = json.getJSONObject("data")
            updatePathData(jData)
        }
    }

    /**
     * Channel failures pass on only the code and drop the message.
     */
    override fun onFailure(code: Int, msg: String?) {
        onLoadMapFailed(code)
    }
}
