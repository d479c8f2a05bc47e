/*
 * Receives each P2P file together with its type, or an int failure code.
 */
package com.tuya.smart.sweepe.p2p.callback

import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean

interface SweeperP2PDataCallback {
    fun receiveData(type: Int, data: SweeperP2PBean?)

    fun onFailure(errorCode: Int)
}
