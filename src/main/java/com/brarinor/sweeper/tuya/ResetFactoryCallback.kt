/*
 * Reports a factory reset to Flutter. Success sends true; failure sends false with the code
 * appended to the message.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

/**
 * 恢复出厂设置回调
 */
class ResetFactoryCallback (private val result: MethodChannel.Result?) : IResultCallback {
    override fun onError(code: String, error: String) {
        result!!.success(
            TYApiHandler.resultMap(
                false,
                "$error($code)"
            )
        )
    }

    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

}
