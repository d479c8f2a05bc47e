/*
 * Reports the result of the SDK's member-add callback to a pending Flutter MethodChannel call as a
 * success flag only.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback

import io.flutter.plugin.common.MethodChannel

class AddMemberCallback(private val result: MethodChannel.Result) : ITuyaMemberResultCallback {
    override fun onSuccess(bean: MemberBean?) {
        result.success(TYApiHandler.resultMap(true))
    }

    /**
     * The error goes through result.success, so Dart gets a map with the message rather than a
     * PlatformException. errorCode is dropped.
     */
    override fun onError(errorCode: String, errorMsg: String) {
        result.success(TYApiHandler.resultMap(false, errorMsg))
    }

}
