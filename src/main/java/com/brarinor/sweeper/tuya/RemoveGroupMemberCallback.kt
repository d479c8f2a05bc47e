/*
 * Replies to removing a group member. Errors reach Flutter through success() as false plus
 * message.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class RemoveGroupMemberCallback (private val result: MethodChannel.Result?) : IResultCallback {
    override fun onSuccess() {
        result!!.success(TYApiHandler.resultMap(true))
    }

    override fun onError(code: String, error: String) {
        result!!.success(TYApiHandler.resultMap(false, error))
    }

}
