/*
 * Reports the result of binding the push token to the SDK back to Flutter, and logs both outcomes.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback
import com.brarinor.sweeper.util.log.Logger

import io.flutter.plugin.common.MethodChannel

class BindFirebaseTokenCallback(private val result: MethodChannel.Result) : IResultCallback {

    /**
     * Both outcomes are logged at error level, which keeps them visible in filtered logs.
     */
    override fun onError(errorCode: String, error: String) {
        Logger.getLogger()
            .e("Fetching FCM registration token  tuya onError error:$errorCode  error :$error")
        // The code and text are joined by a newline, so Dart receives them as a two-line message.
        result.success(TYApiHandler.resultMap(false, "${errorCode}\n${error}"))
    }

    override fun onSuccess() {
        Logger.getLogger().e("Fetching FCM registration token  tuya onSuccess")
        result.success(TYApiHandler.resultMap(true))
    }
}
