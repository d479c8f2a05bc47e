/*
 * Tells Flutter whether removing a share member succeeded. The error code is discarded and the
 * message sent with false.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

/**
 * 移除成员回调
 */
class RemoveDeviceShareMemberCallback (private val result: MethodChannel.Result?) : IResultCallback {
    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

}
