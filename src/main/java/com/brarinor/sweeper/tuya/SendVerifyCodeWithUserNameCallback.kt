/*
 * Reports whether the verification code was sent. Both outcomes reply via success().
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class SendVerifyCodeWithUserNameCallback(private val result: MethodChannel.Result?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        // A null error becomes the text "null" through toString().
        result!!.success(TYApiHandler.resultMap(false, error.toString()))
    }

    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

}
