/*
 * Names the two kinds of album download and keeps each kind's int code in type.
 */
package com.tuya.smart.sweepe.p2p.manager

/** Which album files a download takes: `type` 0 the snapshot files, 1 the ".stream" files. */
enum class DownloadType(val type: Int) {
    P2PDownloadTypeOnce(0),
    P2PDownloadTypeStill(1)
}
