/*
 * Converts sweeper payloads into JSON or plain values for Flutter. decodeMap parses a JSON
 * envelope and returns its data object, with the Base64, LZ4-compressed map replaced by a list of
 * unsigned bytes. decodeP2pData chooses a decoding by bean.type and sends type 0 through hex bytes
 * into decodeMap. decompressByLz4 answers a method-channel call with the decompressed payload as
 * hex.
 */
@file:JvmName("DecryptHandlerKt")

package com.brarinor.sweeper.decrypt

import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean
import com.brarinor.sweeper.tuya.TYApiHandler
import com.brarinor.sweeper.util.JsonUtil
import com.brarinor.sweeper.util.LZ4Util
import io.flutter.plugin.common.MethodChannel

object DecryptHandler {

    fun decodeMap(mapData: ByteArray): JSONObject {
        val mapObject = mapData.decodeToString()
        val j = JsonUtil.parseJson(mapObject)
        val dataJsonObject = j.getJSONObject("data")
        val map = dataJsonObject.getString("map")
        val bytes = LZ4Util.deCompress(Base64.decode(map, Base64.DEFAULT))
        val mapList = arrayListOf<Int>()
        bytes?.forEach {
            // The mask keeps values in 0..255, so a signed byte of -1 becomes 255.
            mapList.add(it.toInt() and 255)
        }
        // A null decompression result leaves an empty list under map.
        dataJsonObject["map"] = mapList
        return JsonUtil.parseJson(dataJsonObject)
    }

    // "7b7d" is the hex encoding of "{}"
    private fun decodeHexMap(hexMapData: String?): JSONObject {
        val mapHexBytes = HexUtil.hexStringToBytes(hexMapData ?: "7b7d")
        return decodeMap(mapHexBytes)
    }

    fun decodeP2pData(bean: SweeperP2PBean?): HashMap<String, Any> {
        if (bean == null) {
            return hashMapOf()
        }
        if (bean.data == null) return hashMapOf()
        val result: Any = when (bean.type) {
            0 -> {
                hashMapOf("data" to decodeHexMap(bean.data ?: "7b7d"))
            }
            1 -> {
                // Non-hex data is returned unchanged, while hex data is decoded to a string and
                // parsed as JSON.
                if (!HexUtil.checkHexString(bean.data)) {
                    bean.data ?: ""
                } else {
                    JsonUtil.parseJson(HexUtil.hexStringToBytes(bean.data ?: "7b7d").decodeToString())
                }
            }
            else -> {
                if (!HexUtil.checkHexString(bean.data)) {
                    bean.data ?: ""
                } else {
                    HexUtil.hexStringToBytes(bean.data ?: "7b7d").decodeToString()
                }
            }
        }
        return hashMapOf(
            "type" to bean.type,
            "data" to result
        )
    }

    fun decompressByLz4(params: Map<String, Any>, result: MethodChannel.Result) {
        val dataStr = params["data"].toString()
        // The hex string goes through decodeHex, so an odd-length value throws before
        // decompression.
        val bytes = LZ4Util.deCompress(dataStr.decodeHex())
        result.success(TYApiHandler.resultMap(HexUtil.bytesToHexString(bytes)))
    }
}

fun String.decodeHex(): ByteArray {
    // For example, "0aff" becomes the bytes 10 and -1, while an odd length fails with
    // IllegalStateException.
    check(length % 2 == 0) { "Must have an even length" }

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}
