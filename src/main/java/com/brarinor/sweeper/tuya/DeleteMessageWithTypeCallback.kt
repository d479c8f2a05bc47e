/*
 * Implements IBooleanCallback with no constructor argument, so it holds no MethodChannel.Result
 * and answers no Flutter call itself.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IBooleanCallback

class DeleteMessageWithTypeCallback : IBooleanCallback {
    override fun onSuccess() {
        TODO("Not yet implemented")
    }

    override fun onError(code: String?, error: String?) {
        TODO("Not yet implemented")
    }

}
