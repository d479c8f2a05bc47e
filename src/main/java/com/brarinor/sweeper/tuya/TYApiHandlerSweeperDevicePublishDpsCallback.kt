/*
 * Adapts an SDK result callback to a Flutter method-channel reply: both outcomes answer with
 * success and a map whose "result" flag is true or false.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class TYApiHandlerSweeperDevicePublishDpsCallback(private val result: MethodChannel.Result) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        result.success(hashMapOf("result" to false))
    }

    override fun onSuccess() {
        result.success(hashMapOf("result" to true))
    }
}
