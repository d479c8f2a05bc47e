/*
 * Forwards the SDK's Boolean answer to a pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

import io.flutter.plugin.common.MethodChannel

class GoAlexaLinkCallback(private val result: MethodChannel.Result) : ITuyaResultCallback<Boolean> {
    /**
     * The SDK's value is used as the outcome flag instead of a fixed true.
     */
    override fun onSuccess(value: Boolean) {
        result.success(TYApiHandler.resultMap(value))
    }

    override fun onError(errorCode: String, errorMessage: String) {
        result.success(TYApiHandler.resultMap(false, errorMessage))
    }

}
