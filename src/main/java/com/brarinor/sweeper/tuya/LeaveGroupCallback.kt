/*
 * Reports the result of leaving a group to Flutter. Failure is also sent through success(), as
 * false plus the SDK message, never through error().
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class LeaveGroupCallback (private val result: MethodChannel.Result?) : IResultCallback {
    /**
     * result must be non-null here, or !! throws.
     */
    override fun onError(code: String?, error: String) {
        result!!.success(
            TYApiHandler.resultMap(
                false,
                error
            )
        )
    }

    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

}
