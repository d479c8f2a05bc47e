/*
 * Serializes the SDK's timer task list with JsonUtil and returns it to the pending Flutter call.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.TimerTask
import com.brarinor.sweeper.util.JsonUtil

import io.flutter.plugin.common.MethodChannel

class GetAllTimerListCallback(private val result: MethodChannel.Result) :
    ITuyaDataCallback<List<TimerTask>> {

    /**
     * The parsed list is sent under the "data" key inside the data map. An empty list is sent as
     * an empty parsed list.
     */
    override fun onSuccess(taskList: List<TimerTask>) {
        result.success(
            TYApiHandler.resultMap(
                true,
                data = hashMapOf(
                    "data" to JsonUtil.parseJson(
                        taskList
                    )
                )
            )
        )
    }

    /**
     * The error code is dropped, and only the message is returned with a false flag.
     */
    override fun onError(errorCode: String, errorMessage: String) {
        result.success(TYApiHandler.resultMap(false, errorMessage))
    }

}
