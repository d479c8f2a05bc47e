/*
 * Returns the rename outcome to Flutter. On success it echoes the requested name.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class RenameDeviceCallback (private val result: MethodChannel.Result?, private val name: String) : IResultCallback {
    override fun onError(code: String, error: String) {
        // The code is appended in brackets, e.g. error "timeout" with code "1001" becomes
        // "timeout(1001)".
        result!!.success(TYApiHandler.resultMap(false, "$error($code)"))
    }

    override fun onSuccess() {
        result!!.success(
            TYApiHandler.resultMap(
                true,
                data = hashMapOf("name" to name)
            )
        )
    }

}
