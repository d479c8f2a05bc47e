/*
 * Reports email registration to Flutter and, on success, starts creating a home.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

/**
 * 注册回调
 */
class RegisterAccountWithEmailCallback (private val result: MethodChannel.Result?) : IRegisterCallback {
    override fun onSuccess(user: User?) {
        // The reply is sent before createHome runs. Flutter sees success whatever happens in home
        // creation, and a null result throws before createHome is reached.
        result!!.success(TYApiHandler.resultMap(true))
        TYApiHandler.createHome()
    }

    override fun onError(code: String?, error: String?) {
        result!!.success(
            TYApiHandler.resultMap(
                false,
                error.toString()
            )
        )
    }

}
