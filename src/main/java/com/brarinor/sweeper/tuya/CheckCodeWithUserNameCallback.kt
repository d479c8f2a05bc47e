/*
 * Reports a code-check outcome to a pending Flutter MethodChannel call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class CheckCodeWithUserNameCallback(private val result: MethodChannel.Result) : IResultCallback {

    /**
     * Both parameters are nullable here. A null error becomes the literal string "null" through
     * toString().
     */
    override fun onError(code: String?, error: String?) {
        result.success(TYApiHandler.resultMap(false, error.toString()))
    }

    override fun onSuccess() {
        result.success(TYApiHandler.resultMap(true))
    }

}
