/*
 * Reports the account-cancel outcome to a pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class CancelAccountCallback(private val result: MethodChannel.Result) : IResultCallback {

    override fun onSuccess() {
        result.success(TYApiHandler.resultMap(true))
    }

    /**
     * Only the error text is forwarded. The code is discarded.
     */
    override fun onError(code: String, error: String) {
        result.success(TYApiHandler.resultMap(false, error))
    }
}
