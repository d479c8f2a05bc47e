/*
 * Replies to a phone password reset through success() in both cases. Failure carries false and the
 * SDK message.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IResetPasswordCallback

import io.flutter.plugin.common.MethodChannel

class ResetPhonePasswordCallback  (private val result: MethodChannel.Result?) : IResetPasswordCallback {
    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

}
