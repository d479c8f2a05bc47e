/*
 * Turns the email-login callback into a MethodChannel reply built by TYApiHandler.resultMap. Both
 * success and failure are answered with success().
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class LoginWithEmailCallback(private val result: MethodChannel.Result?) : ILoginCallback {
    override fun onSuccess(user: User?) {
        result!!.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String?, error: String?) {
        // error is nullable; toString() yields the text "null" rather than throwing.
        result!!.success(TYApiHandler.resultMap(false, error.toString()))
    }

}
