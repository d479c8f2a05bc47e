/*
 * Answers a remove-device-share call with a resultMap flag. An error is reported via success()
 * with false and its message.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

/**
 * 移除设备共享回调
 */
class RemoveDeviceShareCallback (private val result: MethodChannel.Result?) : IResultCallback {
    override fun onError(code: String?, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

}
