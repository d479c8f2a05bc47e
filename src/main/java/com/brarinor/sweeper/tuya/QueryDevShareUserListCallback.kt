/*
 * Answers a query for a device's share users. On success, the list goes through JsonUtil.parseJson
 * and becomes resultMap's only argument, unlike the boolean-plus-message form used for errors.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class QueryDevShareUserListCallback(private val result: MethodChannel.Result?) : ITuyaResultCallback<List<SharedUserInfoBean>> {
    override fun onSuccess(data: List<SharedUserInfoBean>) {
        result!!.success(TYApiHandler.resultMap(JsonUtil.parseJson(data)))
    }

    /**
     * errorCode is ignored; only errorMessage is returned.
     */
    override fun onError(errorCode: String, errorMessage: String) {
        result!!.success(TYApiHandler.resultMap(false, errorMessage))
    }

}
