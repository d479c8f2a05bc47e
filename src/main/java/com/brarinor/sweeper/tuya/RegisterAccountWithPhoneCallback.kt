/*
 * Reports phone registration to Flutter through success() with a true or false flag. Unlike the
 * email variant, no home is created on success.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class RegisterAccountWithPhoneCallback  (private val result: MethodChannel.Result?) : IRegisterCallback {
    override fun onSuccess(user: User?) {
        result!!.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

}
