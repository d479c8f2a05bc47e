/*
 * Sends the phone-login outcome to Flutter. The User returned by the SDK is discarded.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class LoginWithPhoneCallback(private val result: MethodChannel.Result?) : ILoginCallback {

    override fun onSuccess(user: User?) {
        result!!.success(TYApiHandler.resultMap(true))
    }

    /**
     * Unlike the email variants, code and error are non-null here, so the message is passed as is.
     */
    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

}
