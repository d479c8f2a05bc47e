/*
 * Answers whether new messages exist. On success the MessageHasNew bean goes through
 * JsonUtil.parseJson and becomes resultMap's sole argument.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.bean.message.MessageHasNew
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class RequestMessageNewCallback (private val result: MethodChannel.Result?) : ITuyaDataCallback<MessageHasNew> {
    override fun onSuccess(data: MessageHasNew) {
        result!!.success(TYApiHandler.resultMap(JsonUtil.parseJson(data)))
    }

    /**
     * errorCode may be null and is never read. Only the message goes back, through success() with
     * false rather than error().
     */
    override fun onError(errorCode: String?, errorMessage: String) {
        result!!.success(
            TYApiHandler.resultMap(
                false,
                errorMessage
            )
        )
    }

}
