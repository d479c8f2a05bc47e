/*
 * Serializes a list of MessageBean and replies to a pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.message.MessageBean
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class GetMessageListCallback(private val result: MethodChannel.Result) : ITuyaDataCallback<MutableList<MessageBean>> {
    override fun onSuccess(resultBean: MutableList<MessageBean>) {
        // Unlike the other callbacks, the parsed list is passed as resultMap's only argument, with
        // no explicit true flag or data key.
        result.success(TYApiHandler.resultMap(JsonUtil.parseJson(resultBean)))
    }

    /**
     * A null errorMessage reaches Dart as the string "null".
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        result.success(
            TYApiHandler.resultMap(
                false,
                errorMessage.toString()
            )
        )
    }
}
