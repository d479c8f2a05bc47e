/*
 * Answers a Flutter MethodChannel call with the outcome of joining a home. Both paths reply
 * through success(), with a true or false flag built by TYApiHandler.resultMap.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

/**
 * 加入家庭回调
 */
class JoinFamilyCallback(private val result: MethodChannel.Result?) : IResultCallback {
    /**
     * The SDK error code is dropped; only the message reaches Flutter.
     */
    override fun onError(code: String?, error: String) {
        result!!.success(
            TYApiHandler.resultMap(false, error)
        )
    }

    override fun onSuccess() {
        result!!.success(
            TYApiHandler.resultMap(true)
        )
    }

}
