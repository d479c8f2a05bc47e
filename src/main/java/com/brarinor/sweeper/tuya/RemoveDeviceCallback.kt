/*
 * Replies to a device-removal call. Both outcomes use success(): true, or false with the SDK
 * message.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class RemoveDeviceCallback (private val result: MethodChannel.Result?) : IResultCallback {
    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

}
