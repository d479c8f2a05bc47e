/*
 * Returns the SDK's Boolean answer to a pending Flutter MethodChannel call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

import io.flutter.plugin.common.MethodChannel

class GoGoogleAssitantLinkCallback(private val result: MethodChannel.Result) : ITuyaResultCallback<Boolean> {
    /**
     * The returned Boolean itself becomes the flag, so a false value is reported without a
     * message.
     */
    override fun onSuccess(value: Boolean) {
        result.success(TYApiHandler.resultMap(value))
    }

    override fun onError(errorCode: String, errorMessage: String) {
        result.success(TYApiHandler.resultMap(false, errorMessage))
    }
}
