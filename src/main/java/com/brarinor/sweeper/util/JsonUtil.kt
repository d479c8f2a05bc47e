/*
 * Converts objects and fastjson trees into plain Maps and Lists, or into freshly parsed
 * JSONObjects. Any input that is not already a JSONObject is first serialized to JSON text and
 * reparsed, so beans, maps and lists all reach the same recursive map walk or the same
 * parseJson(String) parser. The map path turns decimals into Double after parsing, while the
 * parseJson path avoids BigDecimal at parse time and keeps key order.
 */
package com.brarinor.sweeper.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import java.math.BigDecimal

object JsonUtil {

    /**
     * json转换成map
     * @param json
     * @return
     */
    fun parseJSON2Map(json: JSONObject): Map<String, Any?> {
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        for (key in json.keys) {
            val value = json[key]
            if (value is JSONArray) {
                val list: MutableList<Any?> = ArrayList()
                // Only JSONObject elements survive; numbers, strings and nested arrays inside an
                // array are dropped, e.g. {"a":[1,{"b":2}]} becomes {a=[{b=2}]}.
                for (item in value) {
                    if (item is JSONObject) {
                        list.add(parseJSON2Map(item))
                    }
                }

                map[key] = list

            } else if (value is JSONObject) {
                map[key] = parseJSON2Map(value)
            } else if (value is BigDecimal) {
                //浮点类型自动写为双精度
                map[key] = value.toDouble()
            } else {
                map[key] = value
            }
        }
        return map
    }

    /**
     * json转换成map
     * @param jsonStr
     * @return
     */
    fun parseJSON2Map(jsonStr: Any): Map<String, Any?> {
        // The round trip through JSON text lets any bean or map be walked as a JSONObject, so the
        // input must serialize to a JSON object.
        val json = JSON.toJSONString(jsonStr)
        val jsonObject = JSONObject.parseObject(json)
        return parseJSON2Map(jsonObject)
    }


    /**
     * json泛型转换成map
     * @param data
     * @return
     */
    fun parseJSON2Map(data: List<Any?>?): List<Map<String, Any?>> {
        val json = JSON.toJSONString(data)
        val jsonArray = JSON.parseArray(json)
        val res: MutableList<Map<String, Any?>> = ArrayList()
        for (i in 0 until jsonArray.size) {
            // getJSONObject expects every list element to serialize to a JSON object.
            val jsonObject = jsonArray.getJSONObject(i)
            res.add(parseJSON2Map(jsonObject))
        }
        return res
    }


    fun parseJson(data: Any): JSONObject {
        val dataString = JSON.toJSONString(data)
        return parseJson(dataString)
    }

    fun parseJson(data: JSONObject): JSONObject {
        val dataString = data.toJSONString()
        return parseJson(dataString)
    }

    fun parseJson(data: String): JSONObject {
        // Clears the UseBigDecimal bit from the default feature mask so decimals come back as
        // Double, and OrderedField keeps keys in source order.
        val features = JSON.DEFAULT_PARSER_FEATURE and Feature.UseBigDecimal.mask.inv()
        return JSON.parseObject(data, JSONObject::class.java, features, Feature.OrderedField)
    }

    fun parseJson(data: List<Any?>): List<Any> {
        val json = JSON.toJSONString(data)
        val jsonArray = JSON.parseArray(json)
        val res: MutableList<Any> = ArrayList()
        for (i in 0 until jsonArray.size) {
            val dataString = jsonArray.getJSONObject(i).toJSONString()
            res.add(parseJson(dataString))
        }
        return res
    }

}
