/*
 * Downloads a sweeper's latest map from the cloud in pages of 500, joins the page strings and
 * passes the result to updateMapData. It then opens the SDK transfer channel, so map frames later
 * pushed for the device also reach updateMapData through onSuccess. getHistoryDetail uses the same
 * paging scheme, with its own cursor and buffer, to rebuild a stored cleaning record.
 * getHistoryList and deleteHistory are single requests that send their outcome back over the
 * Flutter result. Paging state lives in fields of the one shared instance: a download calls itself
 * page by page and resets its cursor to "0" when it finishes or fails, and unRegister removes the
 * transfer listeners again.
 */
package com.brarinor.sweeper.tuya.sweeper

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.TransferDataBean
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.brarinor.sweeper.tuya.TYApiHandler
import com.brarinor.sweeper.tuya.sweeper.bean.SweeperData
import com.brarinor.sweeper.tuya.sweeper.bean.SweeperHistoryData
import com.brarinor.sweeper.util.JsonUtil
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode

/**
 * @Description 透传获取地图数据
 */
class SweeperByTransfer private constructor(): SweeperByBase(),
     ITuyaDataCallback<TransferDataBean>, ITuyaTransferCallback, IDevListener{

    /**
     * Cursor for the next page of the latest map; "0" marks the first page, and on that page start
     * clears the buffer before it sends the request.
     */
    private var startRow = "0"
    /**
     * Page strings collected so far; start creates the list when it is missing, and it is set back
     * to null once the full map is delivered or a page fails.
     */
    private var allMapList: MutableList<String>? = null
    override fun start(result: MethodChannel.Result?) {
        if (allMapList == null) {
            allMapList = mutableListOf()
        }
        // Only the first page clears the buffer, so the recursive call for page two keeps page
        // one's text.
        if (startRow == "0") {
            allMapList!!.clear()
        }
        // The request body holds the device, the current cursor and a fixed page size of 500.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["devId"] = deviceID
        map["start"] = startRow
        map["size"] = 500

        TuyaHomeSdk.getRequestInstance()
            .requestWithApiName(
                "tuya.m.device.media.latest",
                "2.0",
                map,
                SweeperData::class.java,
                object : ITuyaDataCallback<SweeperData> {
                    override fun onSuccess(sweeperData: SweeperData) {
                        // Each page's dataList is flattened into one string, so ["ab","cd"]
                        // becomes "abcd"; an empty page adds nothing.
                        if (sweeperData.dataList.isNotEmpty()) {
                            allMapList?.add(sweeperData.dataList.joinToString(""))
                        }
                        // When more pages remain, the cursor moves to the server's startRow and
                        // the request runs again, passing on the same result object.
                        if (sweeperData.isHasNext) {
                            startRow = sweeperData.startRow
                            start(result)
                        } else {
                            // Joining the buffered pages in request order gives the whole map
                            // string, so the pages "abcd" and "ef" give "abcdef".
                            val s = allMapList?.joinToString("")
                            val map = JSONObject()
                            map["map"] = s
                            // Falls back to the registered deviceID when the response carries no
                            // devId.
                            map["devId"] = sweeperData.devId ?: deviceID
                            updateMapData(map)

                            // The live transfer channel is connected only after a complete map has
                            // been handed to updateMapData.
                            registerTransferDataListener()

                            // Resets the cursor and buffer so that the next start() downloads from
                            // the first page again.
                            startRow = "0"
                            allMapList?.clear()
                            allMapList = null
                        }
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        // A failed page ends this download, so the next start() begins at the first page.
                        startRow = "0"
                        allMapList = null
                        result?.success(TYApiHandler.resultMap(false, errorMessage))
                    }
                }
            )
    }

    /**
     * 注册透传
     */
    private fun registerTransferDataListener() {
        // Registers this object as the data listener (onSuccess) and as the connection callback
        // (onConnectSuccess/onConnectError) before connecting; the device subscription itself
        // waits for onConnectSuccess.
        TuyaHomeSdk.getTransferInstance().registerTransferDataListener(this)
        TuyaHomeSdk.getTransferInstance().registerTransferCallback(this)
        TuyaHomeSdk.getTransferInstance().startConnect()
    }

    /**
     * 取消监听
     */
    private fun unRegisterTransferDataListener() {
        // Teardown runs in the reverse order: stop the connection, drop the device subscription,
        // then remove both callbacks.
        TuyaHomeSdk.getTransferInstance().stopConnect()
        TuyaHomeSdk.getTransferInstance().unSubscribeDevice(deviceID)
        TuyaHomeSdk.getTransferInstance().unRegisterTransferCallback(this)
        TuyaHomeSdk.getTransferInstance().unRegisterTransferDataListener(this)
    }

    /**
     * The base-class registration is cleared first, then the transfer channel is torn down.
     */
    override fun unRegister() {
        super.unRegister()
        unRegisterTransferDataListener()
    }

    override fun stop() {

    }

    /**
     * Handles pushed frames. The bytes from index 13 onward become unsigned values, so a byte of
     * -1 becomes 255, and that integer list, not a string, goes to updateMapData with the frame's
     * devId.
     */
    override fun onSuccess(transferDataBean: TransferDataBean) {
        if (transferDataBean.data == null) return
        val listResult: MutableList<Int> = ArrayList()
        for (b in transferDataBean.data!!.copyOfRange(13, transferDataBean.data!!.size)) {
            listResult.add((b.toInt() and 0xFF))
        }

        val map = JSONObject()
        map["map"] = listResult
        map["devId"] = transferDataBean.devId

        updateMapData(map)
    }

    /**
     * Subscribing waits until the connection is up, so frames for deviceID start arriving only
     * after this.
     */
    override fun onConnectSuccess() {
        TuyaHomeSdk.getTransferInstance().subscribeDevice(deviceID)
    }

    override fun onConnectError(code: String?, error: String?) {

    }

    override fun onError(errorCode: String?, errorMessage: String?) {

    }
    /**
     * A missing devId, offset or limit defaults to an empty string or 0. The history list is
     * converted to JSON and returned through result.
     */
    override fun getHistoryList(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = (params["devId"] ?: "") as String
        val offset = (params["offset"] ?: 0) as Int
        val limit = (params["limit"] ?: 0) as Int
        val map = mutableMapOf<String, Any>()
        map["devId"] = devId
        map["offset"] = offset
        map["limit"] = limit

        TuyaHomeSdk.getRequestInstance()
            .requestWithApiName(
                "tuya.m.sweeper.cleaning.history.get",
                "1.0",
                map,
                SweeperHistoryData::class.java,
                object : ITuyaDataCallback<SweeperHistoryData> {
                    override fun onSuccess(data: SweeperHistoryData) {
                        result.success(TYApiHandler.resultMap(JsonUtil.parseJson(data)))
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        result.success(TYApiHandler.resultMap(false, errorMessage))
                    }
                })
    }

    /**
     * A separate cursor and buffer for history-detail paging, so it does not disturb the
     * latest-map download in start.
     */
    private var startRowHistory = "0"
    private var allMapHistoryDetail: MutableList<String>? = null

    /**
     * Uses the same paging as start, but is keyed by subRecordId and answers through result with
     * the joined map string once no pages remain.
     */
    override fun getHistoryDetail(params: Map<String, Any>, result: MethodChannel.Result) {
        if (allMapHistoryDetail == null) {
            allMapHistoryDetail = mutableListOf()
        }
        if (startRowHistory == "0") {
            allMapHistoryDetail!!.clear()
        }
        val devId = (params["devId"] ?: "") as String
        val subRecordId = (params["subRecordId"] ?: "") as String

        val map: MutableMap<String, Any> = mutableMapOf()
        map["devId"] = devId
        map["subRecordId"] = subRecordId
        map["start"] = startRowHistory
        map["size"] = 500

        TuyaHomeSdk.getRequestInstance()
            .requestWithApiName(
                "tuya.m.device.media.detail",
                "2.0",
                map,
                SweeperData::class.java,
                object : ITuyaDataCallback<SweeperData> {
                    override fun onSuccess(data: SweeperData) {
                        if (data.dataList.isNotEmpty()) {
                            allMapHistoryDetail?.add(data.dataList.joinToString(""))
                        }
                        if (data.isHasNext) {
                            startRowHistory = data.startRow
                            // Calls itself with the same params, so devId and subRecordId stay
                            // fixed across pages.
                            getHistoryDetail(params, result)
                        } else {
                            val s = allMapHistoryDetail?.joinToString("")
                            val map = JSONObject()
                            map["map"] = s
                            map["devId"] = devId
                            result.success(TYApiHandler.resultMap(true, data = map))

                            startRowHistory = "0"
                            allMapHistoryDetail?.clear()
                            allMapHistoryDetail = null
                        }
                    }

                    // A failed page drops everything collected and resets the cursor before it
                    // reports the error.
                    override fun onError(errorCode: String, errorMessage: String) {
                        startRowHistory = "0"
                        allMapHistoryDetail = null
                        result.success(TYApiHandler.resultMap(false, errorMessage))
                    }
                }
            )
    }

    /**
     * Deletes the record identified by uuid. The response text is not used; only success or the
     * error message is reported.
     */
    override fun deleteHistory(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = (params["devId"] ?: "") as String
        val uuid = (params["uuid"] ?: "") as String
        val map = mutableMapOf<String, Any>()
        map["devId"] = devId
        map["uuid"] = uuid

        TuyaHomeSdk.getRequestInstance()
            .requestWithApiName(
                "tuya.m.sweeper.cleaning.history.delete",
                "1.0",
                map,
                String::class.java,
                object : ITuyaDataCallback<String> {
                    override fun onSuccess(msg: String) {
                        result.success(TYApiHandler.resultMap(true))
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        result.success(TYApiHandler.resultMap(false, errorMessage))
                    }
                })
    }

    companion object {
        /**
         * Creates one shared instance, once and under a lock, so every paging field belongs to
         * this single object.
         */
        val instance: SweeperByTransfer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SweeperByTransfer()
        }
    }
}
