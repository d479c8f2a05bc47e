/*
 * Returns the message entries of a MessageListBean to Flutter.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.message.MessageListBean
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class GetMessageListByMsgTypeCallback(private val result: MethodChannel.Result) :
    ITuyaDataCallback<MessageListBean> {

    override fun onSuccess(messageListBean: MessageListBean) {
        // Only datas is serialized. The other fields of the bean are not forwarded.
        val datas = messageListBean.datas
        // The key is "result" here, not "data", so the Dart side must read this call's reply under
        // that name.
        result.success(
            TYApiHandler.resultMap(
                true,
                data = hashMapOf("result" to JsonUtil.parseJson(datas))
            )
        )
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.success(
            TYApiHandler.resultMap(
                false,
                errorMessage.toString()
            )
        )
    }

}
