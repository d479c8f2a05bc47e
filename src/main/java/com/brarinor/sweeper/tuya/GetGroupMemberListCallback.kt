/*
 * Serializes the SDK's member list with JsonUtil and returns it to a pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class GetGroupMemberListCallback(private val result: MethodChannel.Result) :
    ITuyaGetMemberListCallback {
    /**
     * The parsed members are placed under the "list" key in the data map, not "data" as in the
     * timer and message callbacks.
     */
    override fun onSuccess(memberBeans: MutableList<MemberBean>) {
        result.success(
            TYApiHandler.resultMap(
                true, data = hashMapOf(
                    "list" to JsonUtil.parseJson(
                        memberBeans
                    )
                )
            )
        )
    }

    /**
     * Only the error text is forwarded with a false flag.
     */
    override fun onError(errorCode: String, error: String) {
        result.success(TYApiHandler.resultMap(false, error))
    }

}
