/*
 * Answers Flutter's logout call. Failures come back through success() as false with the message,
 * not through error().
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.ILogoutCallback

import io.flutter.plugin.common.MethodChannel

class LogoutCallback (private val result: MethodChannel.Result?) : ILogoutCallback {
    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

}
