/*
 * Drives device discovery and network setup for Flutter through the Tuya SDK. A Bluetooth scan
 * looks up product info for each device found and pushes it over the method channel kept from
 * startSearch as "searchBlueData". Bluetooth multi-mode and Wi-Fi AP activation first need a home
 * token, fetched either inside startConfigBle or by Flutter through getToken and passed back to
 * startConfigWifi. Activation outcomes are not returned through the MethodChannel.Result but sent
 * as "wifiConfigResult" events carrying "success" or "failure".
 */
package com.brarinor.sweeper.tuya

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.ble.api.ScanType
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.ConfigProductInfoBean
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.sdk.api.IMultiModeActivatorListener
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.MultiModeActivatorBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum

import io.flutter.plugin.common.MethodChannel

import com.brarinor.sweeper.util.JsonUtil

class TuyaBlueMeshManage {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { TuyaBlueMeshManage() }
        /**
         * The property's JVM getter is already called getInstance, so this function is renamed to
         * sharedInstance to avoid a clashing JVM signature.
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    /**
     * Set by startSearch and read by updateBlueData; before the first search it is null and scan
     * results are dropped by the safe call.
     */
    private var channel:MethodChannel ?= null

    fun startSearch(channel: MethodChannel) {
        this.channel = channel
        // Scans for 60 * 1000 = 60000 ms; each device found triggers its own product info lookup,
        // so one device can produce several events if seen repeatedly.
        TuyaHomeSdk.getBleOperator().startLeScan(60 * 1000, ScanType.SINGLE) { scanDeviceBean ->
            TuyaHomeSdk.getActivatorInstance()
                .getActivatorDeviceInfo(
                    scanDeviceBean.productId, scanDeviceBean.uuid, scanDeviceBean.mac,
                    object : ITuyaDataCallback<ConfigProductInfoBean> {
                        override fun onSuccess(result: ConfigProductInfoBean) {
                            // The product name and icon are bundled with the raw scan bean and
                            // converted to a JSONObject before being posted.
                            updateBlueData(JsonUtil.parseJson(hashMapOf("name" to result.name, "icon" to result.icon, "device" to scanDeviceBean)))

                        }

                        // A failed lookup leaves the device unreported to Flutter.
                        override fun onError(errorCode: String?, errorMessage: String?) {
                        }
                    })
        }
    }

    fun startConfigBle(
        homeId: Long,
        params: Map<String, Any>,
        result: MethodChannel.Result,
        channel: MethodChannel
    ) {
        // Missing keys fall back to "" or 0, but a value of another type makes the cast throw
        // ClassCastException.
        val uuid = (params["uuid"] ?: "") as String
        val deviceType = (params["deviceType"] ?: 0) as Int
        val address = (params["address"] ?: "") as String
        val mac= (params["mac"] ?: "") as String
        val ssid = (params["ssid"] ?: "") as String
        val password = (params["password"] ?: "") as String
        val activatorBean = MultiModeActivatorBean()
        activatorBean.deviceType = deviceType
        activatorBean.uuid = uuid
        activatorBean.address = address
        activatorBean.mac = mac
        activatorBean.ssid = ssid
        activatorBean.pwd = password
        activatorBean.homeId = homeId
        // Two minutes, in milliseconds.
        activatorBean.timeout = 120000L

        // Activation can only start once the token arrives, so the whole sequence runs inside this
        // callback.
        TuyaHomeSdk.getActivatorInstance()
            .getActivatorToken(homeId, object : ITuyaActivatorGetToken {
                override fun onSuccess(token: String) {
                    activatorBean.token = token
                    TuyaHomeSdk.getActivator()
                        .newMultiModeActivator()
                        .startActivator(activatorBean, object : IMultiModeActivatorListener {
                            override fun onSuccess(deviceBean: DeviceBean) {
                                // The device bean is serialized to a JSON string under "result".
                                channel.invokeMethod("wifiConfigResult",
                                    hashMapOf("success" to "success", "result" to JsonUtil.parseJson(deviceBean).toJSONString())
                                )
                            }

                            override fun onFailure(code: Int, msg: String?, handle: Any?) {
                                channel.invokeMethod("wifiConfigResult",
                                    hashMapOf("success" to "failure")
                                )
                            }
                        })
                }

                // A token failure sends the same "failure" event as a failed activation, so
                // Flutter cannot tell the two apart.
                override fun onFailure(errorCode: String, errorMsg: String) {
                    channel.invokeMethod("wifiConfigResult",
                        hashMapOf("success" to "failure")
                    )
                }
            })

    }

    /**
     * Only the scan stops; lookups already under way can still post results through the kept
     * channel.
     */
    fun stopSearch() {
        TuyaHomeSdk.getBleOperator().stopLeScan()
    }


    fun getToken(params: Map<String, Any>, result: MethodChannel.Result) {
        // toString().toLong() accepts an Int, Long or numeric string, so 42 becomes "42" and then
        // 42L; a missing key yields "null" and throws NumberFormatException.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(params["homeId"].toString().toLong(),
            object : ITuyaActivatorGetToken {
                override fun onSuccess(token: String) {
                    result.success(TYApiHandler.resultMap(true, data = hashMapOf("token" to token)))
                }

                override fun onFailure(errorCode: String, errorMsg: String) {
                    result.success(TYApiHandler.resultMap(false, errorMsg))
                }
            })
    }

    fun startConfigWifi(
        context: Context?,
        params: Map<String, Any>,
        result: MethodChannel.Result,
        channel: MethodChannel
    ) {
        // With no context nothing is started and no event is sent.
        if (context == null) {
            return
        }
        val token = (params["token"] ?: "") as String
        val ssid = (params["ssid"] ?: "") as String
        val password = (params["password"] ?: "") as String
        // Defaults to 60; going through toString lets both numbers and numeric strings be
        // accepted.
        val timeout = (params["timeout"] ?: 60).toString().toLong()
        val activatorBuilder = ActivatorBuilder()// 无线配网
            .setContext(context).setSsid(ssid).setPassword(password)
            .setActivatorModel(ActivatorModelEnum.TY_AP)
            .setTimeOut(timeout).setToken(token)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    //  例如配网失败
                    channel.invokeMethod("wifiConfigResult",
                        hashMapOf("success" to "failure")
                    )
                }

                override fun onActiveSuccess(devResp: DeviceBean) {
                    //  例如配网成功
                    channel.invokeMethod("wifiConfigResult",
                        hashMapOf("success" to "success", "result" to JsonUtil.parseJson(devResp).toJSONString())
                    )
                }

                // Progress steps are ignored; only the final outcome reaches Flutter.
                override fun onStep(step: String?, data: Any?) {
                    //  例如配网过程中
                }
            })
        // The listener above is the only path that reports this activation's result.
        TuyaHomeSdk.getActivatorInstance().newActivator(activatorBuilder).start()

    }

    private fun updateBlueData(data: JSONObject) {
        // Flutter requires method-channel calls on the main thread, so the event is posted to the
        // main looper instead of being sent from the callback's thread.
        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("searchBlueData", hashMapOf("result" to data))
        }

    }

}
