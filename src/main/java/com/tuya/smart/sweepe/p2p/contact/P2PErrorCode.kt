/*
 * Maps the P2P failure cases to fixed negative int codes, running from -1001 to -1005.
 */
package com.tuya.smart.sweepe.p2p.contact

enum class P2PErrorCode(val code: Int) {
    ErrorIsNoIPC(-1001),
    ErrorIsNoDevice(-1002),
    ErrorSessionStatus(-1003),
    ErrorIsNoFile(-1004),
    ErrorIsOffline(-1005)
}
