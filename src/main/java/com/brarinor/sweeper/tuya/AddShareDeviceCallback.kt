/*
 * Turns the SDK's share callback into a map for a pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

import io.flutter.plugin.common.MethodChannel

class AddShareDeviceCallback(private val result: MethodChannel.Result) :
    ITuyaResultCallback<SharedUserInfoBean> {
    /**
     * The SharedUserInfoBean is not forwarded, and it may be null. Dart gets only the success
     * flag.
     */
    override fun onSuccess(sharedUserInfoBean: SharedUserInfoBean?) {
        result.success(TYApiHandler.resultMap(true))
    }

    /**
     * Only errorMsg reaches Dart. The code is not sent.
     */
    override fun onError(errorCode: String, errorMsg: String) {
        result.success(TYApiHandler.resultMap(false,errorMsg))
    }
}
