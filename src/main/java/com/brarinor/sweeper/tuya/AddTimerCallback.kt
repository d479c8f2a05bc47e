/*
 * Reports a timer request's outcome to a pending Flutter MethodChannel call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class AddTimerCallback(private val result: MethodChannel.Result) : IResultCallback {

    /**
     * Code and text are joined with a space, so "E1" and "timeout" become "E1 timeout".
     */
    override fun onError(code: String, error: String) {
        result.success(TYApiHandler.resultMap(false, "$code $error"))
    }

    override fun onSuccess() {
        result.success(TYApiHandler.resultMap(true))
    }
}
