/*
 * Serializes the firmware upgrade list, rewrites two fields in each entry into the values Dart
 * expects, and returns it under "modelList".
 */
package com.brarinor.sweeper.tuya

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.device.bean.UpgradeInfoBean
import com.tuya.smart.sdk.api.IGetOtaInfoCallback
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class GetFirmwareUpgradeInfoCallback(private val result: MethodChannel.Result) : IGetOtaInfoCallback {
    /**
     * The entries are changed in place, so the list sent below already holds the rewritten values.
     */
    override fun onSuccess(upgradeInfoBeans: MutableList<UpgradeInfoBean>) {
        val list = JsonUtil.parseJson(upgradeInfoBeans)
        list.forEach {
            // Each element must be a JSONObject, otherwise the cast throws and no reply is sent.
            val obj = it as JSONObject
            // A missing or null controlType is left as it is, and so is a value that is not an
            // Int.
            obj["controlType"]?.apply {
                // The Int becomes a Boolean: 0 gives true and 1 gives false.
                if (this is Int) {
                    //0 自动升级 1手动升级
                    obj["controlType"] = this == 0
                }
            }
            // toString() also turns null into "null". Only "OTA" gives 1 xor 1 = 0; any other
            // value, including "null", gives 1 xor 0 = 1.
            obj["upgradeMode"].toString().apply {
                //1 主动升级 0 被动升级 OTA升级时被动升级
                obj["upgradeMode"] = 1 xor (if (this == "OTA") 1 else 0)
            }
        }
        result.success(
            TYApiHandler.resultMap(
                true,
                data = hashMapOf("modelList" to list)
            )
        )
    }

    /**
     * This interface names its error handler onFailure. It still replies through success with a
     * false flag.
     */
    override fun onFailure(code: String, error: String) {
        result.success(TYApiHandler.resultMap(false, error))
    }

}
