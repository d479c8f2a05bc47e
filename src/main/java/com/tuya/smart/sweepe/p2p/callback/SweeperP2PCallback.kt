/*
 * Reports the outcome of a P2P step: either success, or failure with an int code.
 */
package com.tuya.smart.sweepe.p2p.callback

interface SweeperP2PCallback {
    fun onSuccess()

    fun onFailure(errorCode: Int)
}
