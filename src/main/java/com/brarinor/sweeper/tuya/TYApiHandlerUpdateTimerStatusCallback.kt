/*
 * Forwards a timer status change outcome to Flutter as a resultMap reply; only the error text is
 * kept, and the code may be null.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class TYApiHandlerUpdateTimerStatusCallback(
	private val result: MethodChannel.Result
) : IResultCallback {
  override fun onError(code: String?, error: String) {
    result.success(TYApiHandler.resultMap(false, error))
  }

  override fun onSuccess() {
    result.success(TYApiHandler.resultMap(true))
  }
}
