/*
 * Implements ITuyaDataCallback for a MessageListBean without a constructor argument, so it holds
 * no MethodChannel.Result and answers nothing to Dart.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.message.MessageListBean

class GetMessageListStubCallback : ITuyaDataCallback<MessageListBean> {
    override fun onSuccess(result: MessageListBean?) {
        TODO("Not yet implemented")
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        TODO("Not yet implemented")
    }

}
