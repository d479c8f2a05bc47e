/*
 * Variant of the P2P sweeper that drops repeated map and path frames and sends each new frame, as
 * JSON tagged with the device ID, on its own channel method. It also downloads stored history data
 * and returns it as a hex string. Connection, reconnection and teardown are inherited unchanged;
 * unRegister also clears the repeat-check caches.
 */
package com.brarinor.sweeper.tuya.sweeper

import android.os.Handler
import android.os.Looper

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.android.sweeper.ITuyaByteDataListener
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean
import com.brarinor.sweeper.tuya.TYApiHandler
import com.brarinor.sweeper.util.JsonUtil
import com.brarinor.sweeper.util.log.Logger

import io.flutter.plugin.common.MethodChannel

class SweeperByP2PT4 : SweeperByP2P() {

    companion object {
        val instance: SweeperByP2PT4 by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SweeperByP2PT4()
        }
    }

    /**
     * Last map (type 0) and path (type 1) payloads, compared with each new frame; empty until the
     * first frame of that type.
     */
    var lastMapData : String = ""
    var lastPathData : String = ""


    override fun updateP2pMapData(sweeperP2PBean: SweeperP2PBean) {
        // 避免重复数据
        if (sweeperP2PBean.type == 0) {
            if (lastMapData == sweeperP2PBean.data){
                return
            }else{
                lastMapData = sweeperP2PBean.data?:""
            }

        }else if (sweeperP2PBean.type == 1){
            if (lastPathData == sweeperP2PBean.data){
                return
            }else{
                lastPathData = sweeperP2PBean.data?:""
            }
        }

        // A null payload was cached as an empty string above and is dropped here.
        if (sweeperP2PBean.data == null)return
        Logger.getLogger().e("----  P2P 地图数据大小  ${sweeperP2PBean.data?.length}  ----  ")

        val jsonObj = JsonUtil.parseJson(sweeperP2PBean)
        jsonObj.put("deviceId", deviceID) // 添加设备ID

        // 因为MethodChannel不是线程安全的，所以这里需要在主线程
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            channel?.invokeMethod(
                "sweeperDataByP2PT4",
                jsonObj
            )
        }
    }

    override fun unRegister() {
        super.unRegister()
        // Cleared so that the first frames after the next register are not taken for repeats of
        // the previous session.
        lastMapData = ""
        lastPathData = ""
    }

    /**
     * bucket and path must both be present as strings, or the casts throw. The result gets a
     * failure map when no manager is set or the download fails, and otherwise a map holding the
     * data as hex, the device ID and isDetail set to true.
     */
    override fun getHistoryDetail(params : Map<String, Any>, result: MethodChannel.Result){
        val bucket = params["bucket"] as String
        val path = params["path"] as String
           val manager = (manager ?: return result.success(TYApiHandler.resultMap(false, "no sweeper registered")))
        manager.sweeperInstance?.getSweeperByteData(bucket,path,object : ITuyaByteDataListener{
               override fun onSweeperByteData(data: ByteArray) {
                   val resultMap = JSONObject()
                   // 字节数组转16进制字符串
                   val dataStr = HexUtil.bytesToHexString(data)
                   resultMap["data"] = dataStr
                   resultMap["devId"] = deviceID
                   resultMap["isDetail"] = true
                   result.success(TYApiHandler.resultMap(true,null,resultMap))

               }
               override fun onFailure(code: Int, msg: String) {

                   result.success(TYApiHandler.resultMap(false,msg))
               }
           })
    }
}
