/*
 * Reports the outcome of the SDK's whitelist callback to a pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IWhiteListCallback
import com.tuya.smart.android.user.bean.WhiteList

import io.flutter.plugin.common.MethodChannel

class GetWhiteListWhoCanSendMobileCodeSuccessCallback(private val result: MethodChannel.Result) :
    IWhiteListCallback {
    /**
     * The WhiteList is not forwarded, and it may be null. Dart gets only the flag.
     */
    override fun onSuccess(whiteList: WhiteList?) {
        result.success(TYApiHandler.resultMap(true))
    }

    /**
     * A null error becomes the string "null".
     */
    override fun onError(code: String?, error: String?) {
        result.success(TYApiHandler.resultMap(false, error.toString()))
    }

}
