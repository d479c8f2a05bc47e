/*
 * Answers a pending Flutter call when a nickname change ends; errors are replied through success
 * with false and the message, and the code is dropped.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IReNickNameCallback

import io.flutter.plugin.common.MethodChannel

class TYApiHandlerUpdateNickNameCallback(private val result: MethodChannel.Result) : IReNickNameCallback {

  override fun onSuccess() {
    result.success(TYApiHandler.resultMap(true))
  }

  override fun onError(code: String, error: String) {
    result.success(TYApiHandler.resultMap(false,error))
  }
}
