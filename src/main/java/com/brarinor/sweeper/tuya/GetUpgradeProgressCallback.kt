/*
 * Implements IOtaProgressCallback without a MethodChannel.Result. Both handlers have empty bodies.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.device.bean.TuyaDevUpgradeStatusBean
import com.tuya.smart.sdk.api.IOtaProgressCallback

class GetUpgradeProgressCallback : IOtaProgressCallback {

    override fun onFailure(code: String?, error: String?) {
    }

    /**
     * The progress value is received but neither stored nor forwarded.
     */
    override fun onSuccess(progress: Int) {
    }
}
