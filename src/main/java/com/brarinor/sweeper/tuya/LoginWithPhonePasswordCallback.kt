/*
 * Completes a password login for Flutter. A failure still arrives through success(), as false with
 * the SDK message.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.wrapper.api.TuyaWrapper

import io.flutter.plugin.common.MethodChannel

/**
 * 密码登录回调
 */
class LoginWithPhonePasswordCallback (private val result: MethodChannel.Result?) : ILoginCallback {
    override fun onSuccess(user: User?) {
        // onLogin is called before the reply, so TuyaWrapper has been notified by the time Flutter
        // gets true; failure skips it.
        TuyaWrapper.onLogin()
        result!!.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

}
