/*
 * Replies to Flutter after an email-code login, through success() with a true or false flag. The
 * User object and the error code are not forwarded.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class LoginWithEmailCodeCallback (private val result: MethodChannel.Result?) : ILoginCallback {
    override fun onSuccess(user: User?) {
        result!!.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String?, error: String?) {
        // Because error may be null, toString() sends "null" as the message in that case instead
        // of failing.
        result!!.success(
            TYApiHandler.resultMap(
                false,
                error.toString()
            )
        )
    }

}
