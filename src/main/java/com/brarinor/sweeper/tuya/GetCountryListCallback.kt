/*
 * Parses the country list, which the SDK delivers as a JSON string, into an array and returns it
 * to Flutter.
 */
package com.brarinor.sweeper.tuya

import com.alibaba.fastjson.JSON
import com.tuya.smart.sdk.api.ITuyaDataCallback

import io.flutter.plugin.common.MethodChannel

class GetCountryListCallback(private val result: MethodChannel.Result) : ITuyaDataCallback<String> {

    override fun onSuccess(data: String) {
        // JSON.parseArray throws on malformed text. The exception would then leave onSuccess
        // before result.success, so the call gets no reply. On success the array sits at
        // data.cityCodeList.
        result.success(
            TYApiHandler.resultMap(
                true,
                data = mutableMapOf(
                    "data" to mutableMapOf(
                        "cityCodeList" to JSON.parseArray(
                            data
                        )
                    )
                )
            )
        )
    }

    /**
     * A null errorMessage is sent as the string "null".
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        result.success(TYApiHandler.resultMap(false, errorMessage.toString()))
    }

}
