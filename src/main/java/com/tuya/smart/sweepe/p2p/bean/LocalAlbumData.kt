/*
 * Holds the album's file count and the listed items, each of which carries only a filename.
 */
package com.tuya.smart.sweepe.p2p.bean

/** The device's album listing, as answered to an album query. */
class LocalAlbumData {
    var count: Int = 0
    var items: List<Item>? = null

    class Item {
        var filename: String? = null
    }
}
