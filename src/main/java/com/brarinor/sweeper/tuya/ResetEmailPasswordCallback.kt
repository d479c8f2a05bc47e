/*
 * Replies to an email password reset with a true or false resultMap.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IResetPasswordCallback

import io.flutter.plugin.common.MethodChannel

class ResetEmailPasswordCallback (private val result: MethodChannel.Result?) : IResetPasswordCallback {
    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

    /**
     * error is nullable, so toString() reports "null" when the SDK gives no message; the code is
     * dropped.
     */
    override fun onError(code: String?, error: String?) {
        result!!.success(
            TYApiHandler.resultMap(
                false,
                error.toString()
            )
        )
    }

}
