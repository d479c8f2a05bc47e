package com.tuya.smart.sweepe.p2p.bean

/** One file received over P2P: its type (see SweeperP2pUtil.fileType) and its bytes as hex. */
class SweeperP2PBean(var type: Int = 0, var data: String? = null)
