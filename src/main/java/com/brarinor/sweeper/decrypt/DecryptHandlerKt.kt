@file:JvmName("DecryptHandlerKt")

package com.brarinor.sweeper.decrypt

/**
 * Two hex digits per byte: "ff" gives 255, stored as byte -1.
 */
fun String.decodeHex(): ByteArray {
    check(length % 2 == 0) { "Must have an even length" }

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}
