/*
 * Classifies files received over P2P by their names, and packs a file's bytes into a
 * SweeperP2PBean as hex.
 */
package com.tuya.smart.sweepe.p2p.manager

import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean
import java.io.File

object SweeperP2pUtil {
    const val ALBUM_NAME = "ipc_sweeper_robot"

    /** 0 map, 1 path, 2 other JSON or text, -1 a file to drop. A ".stream" suffix is ignored. */
    fun fileType(filename: String): Int {
        val name = filename.lowercase().removeSuffix(".stream")
        // The order of checks matters: "pathmap.json" contains "map" and becomes 0 before "path"
        // or ".json" are tried, "notes.txt" gives 2, and "a.bin" gives -1.
        return when {
            name.contains("map") -> 0
            name.contains("path") -> 1
            name.endsWith(".json") || name.endsWith(".txt") -> 2
            else -> -1
        }
    }

    /** The file's bytes as lower-case hex, in the bean DecryptHandler.decodeP2pData reads. */
    fun fileToByte(devId: String, type: Int, file: File): SweeperP2PBean =
        SweeperP2PBean(type, file.readBytes().joinToString("") { "%02x".format(it) })
}
