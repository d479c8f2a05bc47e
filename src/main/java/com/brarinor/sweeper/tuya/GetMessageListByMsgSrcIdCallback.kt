/*
 * Returns the message entries from a MessageListBean to a pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.message.MessageListBean
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class GetMessageListByMsgSrcIdCallback(private val result: MethodChannel.Result) :
    ITuyaDataCallback<MessageListBean> {
    override fun onSuccess(messageListBean: MessageListBean) {
        // Only datas is serialized. Any other fields of the bean are not sent to Dart.
        val datas = messageListBean.datas
        result.success(
            TYApiHandler.resultMap(
                true,
                data = hashMapOf("data" to JsonUtil.parseJson(datas))
            )
        )
    }

    /**
     * errorCode is dropped, and the message is reported through success rather than result.error.
     */
    override fun onError(errorCode: String, errorMessage: String) {
        result.success(
            TYApiHandler.resultMap(
                false,
                errorMessage
            )
        )
    }

}
