/*
 * Maps the avatar upload callback onto a single Flutter reply: true on success, or false plus the
 * error message through success.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.android.user.api.IBooleanCallback

import io.flutter.plugin.common.MethodChannel

class TYApiHandlerUploadUserAvatarCallback(private val result: MethodChannel.Result) : IBooleanCallback {

  override fun onSuccess() {
    result.success(TYApiHandler.resultMap(true))
  }

  override fun onError(code: String, error: String) {
    result.success(TYApiHandler.resultMap(false,error))
  }
}
