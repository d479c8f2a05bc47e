/*
 * Bridges the Tuya home SDK to a Flutter MethodChannel. Each public query method runs an SDK call
 * and always answers through result.success, even when the SDK reports an error. Home list queries
 * take the first home, store its id in TYApiHandler.homeId, and then load that home's detail.
 * Later calls that get no "homeId" parameter fall back to this stored id. The single lazily
 * created instance is also the SDK's home change listener, and registerTuyaHomeChangeListener must
 * run first so that its events have a channel to go to.
 */
package com.brarinor.sweeper.tuya.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brarinor.sweeper.tuya.TYApiHandler
import com.brarinor.sweeper.tuya.logoutAction
import com.brarinor.sweeper.tuya.TYApiHandler.resultMap
import com.brarinor.sweeper.util.JsonUtil
import com.brarinor.sweeper.util.JsonUtil.parseJson
import com.brarinor.sweeper.util.log.Logger
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode

/**
 * The SDK calls the listener overrides below, which post to the main looper before invoking the
 * channel, because Flutter channel messages must be sent from the platform main thread.
 */
class HomeManager: ITuyaHomeChangeListener {


    companion object {
        /**
         * SYNCHRONIZED mode creates the instance only once, even if several threads reach it first
         * at the same time; getInstance exposes it to Java callers as sharedInstance.
         */
        val instance: HomeManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeManager()
        }
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    /**
     * Stays null until registerTuyaHomeChangeListener runs, so listener events before that are
     * silently dropped by the safe calls.
     */
    var channel: MethodChannel? = null
    /**
     * Only getGroupList sets this, from the first home's shared device list; until then it is 0,
     * and both shared-list callbacks compare against it.
     */
    var currentSharedDeviceCount: Int = 0

    // 注册涂鸦监听
    fun registerTuyaHomeChangeListener(channel: MethodChannel) {
        this.channel = channel
        // Unregistering first keeps repeated registration from adding this listener twice; each
        // call also replaces the channel with the newest one.
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(this)
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(this)
    }


    fun logoutBody(context: Context) = logoutAction(context)

    //创建家庭
    fun createHome(){
        // Creates a home with a fixed name, zero coordinates, an empty geo name and no rooms; both
        // callbacks are empty, so nothing reports the outcome.
        TuyaHomeSdk.getHomeManagerInstance().createHome(
            "My Home", 0.0,
            0.0, "", listOf(),
            object : ITuyaHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    // 创建成功

                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // 创建家庭失败
                }
            }
        )

    }

    fun isLogin(result: MethodChannel.Result){
        // 判断用户是否登录
        result.success(hashMapOf("result" to TuyaHomeSdk.getUserInstance().isLogin))
    }


    /**
     * Answers false when no user is cached, the home list fails or is empty, or the detail call
     * fails; on success the user bean's map gains isLogin and deviceCount, e.g. a first home
     * holding 3 devices gives deviceCount 3.
     */
    fun getUserInfo(result: MethodChannel.Result){
        val user = TuyaHomeSdk.getUserInstance().user

        if (user == null){
            result.success(resultMap(false))
            return
        }

        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onError(errorCode: String, error: String) {
                result.success(resultMap(false))
            }

            override fun onSuccess(homeBeans: MutableList<HomeBean>?) {
                if (homeBeans != null && homeBeans.size > 0) {
                    // This overwrites the shared home id, which later calls without a homeId
                    // parameter rely on.
                    TYApiHandler.homeId = homeBeans[0].homeId
                    TuyaHomeSdk.newHomeInstance(TYApiHandler.homeId).getHomeDetail(object : ITuyaHomeResultCallback {
                            override fun onSuccess(bean: HomeBean) {
                                 // 获取用户内容
                                val params = JsonUtil.parseJSON2Map(user).toMutableMap()
                                 // 把用户是否登录传入
                                 params["isLogin"] = TuyaHomeSdk.getUserInstance().isLogin

                                 params["deviceCount"] =  bean.deviceList.size

                                 result.success(hashMapOf("result" to params))
                            }

                            override fun onError(errorCode: String, errorMsg: String) {
                                result.success(resultMap(false))
                            }
                        })

                } else {
                    result.success(resultMap(false))
                }
            }
        })
    }



    //涂鸦家庭列表
    fun getGroupList(result: MethodChannel.Result){

        // Replies with every home under "list" plus the first home's own devices and shared
        // devices, each tagged with its home id.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onError(errorCode: String, error: String) {
                result.success(resultMap(false, error))
            }

            override fun onSuccess(homeBeans: MutableList<HomeBean>?) {
                if (homeBeans != null && homeBeans.size > 0) {
                    TYApiHandler.homeId = homeBeans[0].homeId

                    TuyaHomeSdk.newHomeInstance(TYApiHandler.homeId).getHomeDetail(object : ITuyaHomeResultCallback {
                        override fun onSuccess(bean: HomeBean) {
                           // 返回类中信息
                            val list = parseJson(homeBeans)
                            // 返回的设备信息
                            val json = parseJson(bean)
                            // 获取设备中的信息
                            val devicesJson = json.get("deviceList") as JSONArray
                            // Each device object in the JSON gets homeId as a string, e.g. "123"
                            // for home 123.
                            devicesJson.forEach {
                                it as JSONObject
                                //修改设备的homeID
                                it.put("homeId", "${bean.homeId}")
                            }

                            // 获取设备分享中的信息
                            val sharedJson = json.get("sharedDeviceList") as JSONArray

                            // 更新分享设备数量
                            currentSharedDeviceCount = bean.sharedDeviceList.size

                            sharedJson.forEach {
                                it as JSONObject
                                //修改设备的homeID
                                it.put("homeId", "${bean.homeId}")
                            }


                            result.success(resultMap(true, null, hashMapOf(
                                    "list" to list,
                                    "deviceList" to devicesJson,
                                    "shareDeviceList" to sharedJson)))

                        }

                        override fun onError(errorCode: String, errorMsg: String) {
                            result.success(resultMap(false, errorMsg))
                        }
                    })
                } else {
                    // With no homes the reply is unsuccessful but still carries empty list and
                    // deviceList entries, without shareDeviceList.
                    result.success(resultMap(false, null,
                            hashMapOf(
                                    "list" to listOf<Any>(),
                                    "deviceList" to listOf<Any>())))
                }
            }
        })
    }


    fun getGroupDeviceList(params: Map<String, Any>, result: MethodChannel.Result){
        // 获取到homeID
        val homeId = params["homeId"] ?: TYApiHandler.homeId
        // 获取到设备详情
        TuyaHomeSdk.newHomeInstance(homeId.toString().toLong()).getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                // 获取家庭详情中的设备信息
                val json = parseJson(bean)
                // 获取设备结合
                val deviceList = json.get("deviceList") as JSONArray
                deviceList.forEach {
                    it as JSONObject
                    //修改设备的homeID
                    it.put("homeId" , "${bean.homeId}")
                }
                // 回调
                result.success(resultMap(true, null, hashMapOf(
                        "list" to listOf<Any>(),
                        "deviceList" to deviceList,
                        "shareDeviceList" to listOf<Any>())))
            }

            override fun onError(errorCode: String, errorMsg: String) {

                // On failure the empty list and deviceList are still sent, so the Flutter side can
                // read the same keys.
                result.success(resultMap(
                        false,
                        null,
                        hashMapOf("list" to listOf<Any>(),
                                "deviceList" to listOf<Any>())))
            }
        })
    }



    // 查询共享设备信息详情
    fun queryShareDevFromInfo(params: Map<String, Any>, result: MethodChannel.Result){

        // A missing devId becomes "0"; both replies echo devId, and remarkName is empty on error.
        val devId = (params["devId"] ?: "0").toString()

        TuyaHomeSdk.getDeviceShareInstance().queryShareDevFromInfo(devId,
                object : ITuyaResultCallback<SharedUserInfoBean> {
                    override fun onSuccess(userInfo: SharedUserInfoBean) {
                        result.success(resultMap(true, null, hashMapOf(
                                "devId" to devId,
                                "remarkName" to userInfo.remarkName
                        )))
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        result.success(resultMap(false, null, hashMapOf(
                                "devId" to devId,
                                "remarkName" to ""
                        )))
                    }
                })
    }


    //修改家庭信息
    fun updateHome(params: Map<String, Any>, result: MethodChannel.Result){
        val homeId = params["homeId"] ?: TYApiHandler.homeId

        // A missing name becomes an empty string; zero coordinates and an empty geo name are sent
        // along with it.
        val name = params["name"] ?: ""

        TuyaHomeSdk.newHomeInstance(homeId.toString().toLong()).updateHome(name.toString(), 0.0,
                0.0, "", object : IResultCallback {
            override fun onError(code: String, error: String) {

                result.success(resultMap(false, error))

            }

            override fun onSuccess() {
                // Success passes a map holding result true to resultMap, while the error path uses
                // the boolean form with the message.
                result.success(resultMap(hashMapOf("result" to true)))

            }
        })
    }



    /**
     * Forwards the SDK's home invite to Flutter as didAddHome with the id and name.
     */
    override fun onHomeInvite(homeId: Long, homeName: String) {
        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("didAddHome", mapOf("homeId" to homeId, "name" to homeName))
        }
    }

    override fun onHomeRemoved(homeId: Long) {
        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("didRemoveHome", mapOf("homeId" to homeId))
        }
    }

    /**
     * Sends true on didUpdateShreInfo when the new list size differs from the recorded count, e.g.
     * a recorded 2 and a list of 3 sends true; a null list counts as 0, and the recorded count is
     * not updated here.
     */
    override fun onSharedDeviceList(sharedDeviceList: MutableList<DeviceBean>?) {

        Logger.getLogger().e("----  home 分享的设备更新  " + sharedDeviceList?.size + "  ----  ")

        Handler(Looper.getMainLooper()).post {
            channel?.invokeMethod("didUpdateShreInfo", currentSharedDeviceCount != (sharedDeviceList?.size ?: 0))
        }
    }

    override fun onSharedGroupList(sharedGroupList: MutableList<GroupBean>?) {

        Logger.getLogger().e("----  home 分享的组更新  " + sharedGroupList?.size + "  ----  ")

        Handler(Looper.getMainLooper()).post {
            // 没有分享的组且分享设备数量为 1 时通知更新
            channel?.invokeMethod("didUpdateShreInfo", (sharedGroupList?.size ?: 0) == 0 && currentSharedDeviceCount == 1)
                    }
                }

    override fun onServerConnectSuccess() {
    }

    /**
     * These events send nothing over the channel.
     */
    override fun onHomeAdded(homeId: Long) {
        // 创建/添加家庭成功
    }

    override fun onHomeInfoChanged(homeId: Long) {
        // 家庭的名字、地址、标签等信息更新
    }
}
