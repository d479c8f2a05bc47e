/*
 * Replies to Flutter when a timer update ends; on error the message joins code and text with a
 * space, so code "11" and "x" give "11 x".
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class TYApiHandlerUpdateTimerCallback(
    private val result: MethodChannel.Result
) : IResultCallback {

  override fun onError(code: String, error: String) {
    result.success(TYApiHandler.resultMap(false, "$code $error"))
  }

  override fun onSuccess() {
    result.success(TYApiHandler.resultMap(true))
  }
}
