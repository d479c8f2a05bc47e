/*
 * Turns the logout callback into one Flutter reply built by TYApiHandler.resultMap; a failure
 * still arrives as success, carrying false and the error message.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.ILogoutCallback

import io.flutter.plugin.common.MethodChannel

class TYApiHandlerTouristLogOutCallback(private val result: MethodChannel.Result) : ILogoutCallback {
    override fun onSuccess() {
        result.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String, error: String) {
        result.success(TYApiHandler.resultMap(false, error))
    }
}
