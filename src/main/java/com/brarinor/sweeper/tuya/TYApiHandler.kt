/*
 * Answers Flutter method-channel calls by reading their arguments, forwarding them to the home SDK
 * or to a helper (HomeManager, TuyaBlueMeshManage, SweeperFactory), and replying through the
 * call's MethodChannel.Result. Arguments are pulled from a map or a MethodCall with casts and
 * fallback values. SDK callbacks turn success into resultMap(true, ...) and errors into
 * resultMap(false, message), so most SDK failures reach Dart as an ordinary reply whose success
 * flag is false, not as a channel error. Two fields are shared across calls: homeId, the default
 * home for member, pairing and assistant-linking calls, and sweeperFactory, which
 * registerSweeperDevice creates and removeSweeperDevice clears, and which the sweeper methods need
 * first. Firmware upgrade progress is pushed back later as devUpgradeProgress calls on a
 * MethodChannel, posted to the main thread, rather than through the one-shot result.
 */
package com.brarinor.sweeper.tuya

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.device.enums.UpgradeModeEnum
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.UpgradeInfoBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.android.user.api.IReNickNameCallback
import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.android.user.api.IResetPasswordCallback
import com.tuya.smart.android.user.api.IWhiteListCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.android.user.bean.WhiteList
import com.tuya.smart.avlogger.TuyaAvLoggerManager
import com.tuya.smart.bind.TuyaSocialLoginBindManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.IGetOtaInfoCallback
import com.tuya.smart.sdk.api.IOtaProgressCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.ShareIdBean
import com.tuya.smart.sdk.bean.TimerTask
import com.tuya.smart.sdk.bean.message.MessageBean
import com.tuya.smart.sdk.bean.message.MessageHasNew
import com.tuya.smart.sdk.bean.message.MessageListBean
import com.tuya.smart.sdk.bean.message.MessageType
import com.brarinor.sweeper.tuya.home.HomeManager
import com.brarinor.sweeper.tuya.sweeper.SweeperFactory
import com.brarinor.sweeper.util.JsonUtil
import com.brarinor.sweeper.util.log.Logger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a Kotlin object there is one instance per process, so homeId and sweeperFactory are seen by
 * every caller; no method here locks them.
 */
object TYApiHandler {

    /**
     * Read as the fallback home by addMember and joinFamily, and passed on by startConfigBle,
     * goAlexaLink and goGoogleAssitantLink. It starts at 0 and no method in this object assigns
     * it, so those calls see 0 unless a caller writes it first.
     */
    var homeId: Long = 0L

    /**
     * Current sweeper device, set by registerSweeperDevice and set back to null by
     * removeSweeperDevice. While it is null, each sweeper method's ?. call skips its whole body,
     * including the reply to result; only sweeperDevicePublishDps has a fallback.
     */
    private var sweeperFactory:SweeperFactory? = null

    //init: no setup needed, reports success
    fun init(params: Map<String, Any>, result: MethodChannel.Result, context: Context?) {
        // Params and context are not read; the reply is always {"result": {"success": true}}.
        result.success(resultMap(true))
    }

    //是否是Debug模式
    fun setDebugMode(params: Map<String, Any>, result: MethodChannel.Result, context: Context?) {
        // A missing mode key counts as false; a value of any type other than Boolean makes the
        // cast throw before the SDK is touched.
        val isDebug = (params["mode"] ?: false) as Boolean
        TuyaHomeSdk.setDebugMode(isDebug)
        // Loggers are set up only on the true branch; the false branch installs nothing and does
        // not undo anything an earlier true call set up.
        if (isDebug) {
            Logger.getLogger().apply {
                this.initSaveStrategy(context, isDebug)
                // One formatter serves both interceptors below, and each forwarded line is
                // prefixed with its time. Both log from several threads, so each use locks it.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS")
                // The first lambda argument is dropped, so every intercepted SDK line goes to
                // Logger.e as one string of time, tag and message.
                L.setLogInterception(2) { _, tag, msg ->
                    this.e(synchronized(format) { format.format(Date(System.currentTimeMillis())) } + " " + tag + " " + msg)
                }
                //open tuya av sdk log
                TuyaAvLoggerManager.init()
                // The AV logger hands over one string per line, so its lines get the time prefix
                // but no tag.
                TuyaAvLoggerManager.getInstance().initAvLogger({ arg ->
                    this.e(synchronized(format) { format.format(Date(System.currentTimeMillis())) } + " " + arg)
                })
                TuyaAvLoggerManager.getInstance().setLogInterval(10)
            }
        }
        // Replies success true whichever branch ran.
        result.success(resultMap(true))
    }

    //获取可以发送验证码的国家地区白名单
    fun getWhiteListWhoCanSendMobileCodeSuccess(result: MethodChannel.Result) {
        // The white list bean is turned into a JSON string with fastjson and sent under "data", so
        // Dart has to decode that string itself.
        TuyaHomeSdk.getUserInstance().getWhiteListWhoCanSendMobileCodeSuccess(object : IWhiteListCallback {
            override fun onSuccess(whiteList: WhiteList?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(whiteList))))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //获取全球支持的国家代码列表
    fun getCountryList(result: MethodChannel.Result) {
        // The named API is called with version 1.0 and no parameters, and the response is asked
        // for as a raw String.
        TuyaHomeSdk.getRequestInstance().requestWithApiNameWithoutSession("tuya.m.country.list",
                "1.0",
                null,
                String::class.java,
                object : ITuyaDataCallback<String> {
                    override fun onSuccess(data: String?) {
                        // The body is passed through unparsed under "data"; a null body becomes an
                        // empty string.
                        result.success(resultMap(true, "", mapOf("data" to (data ?: ""))))
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        result.success(resultMap(false, errorMessage ?: ""))
                    }
                })
    }

    //获取验证码
    fun sendVerifyCodeWithUserName(params: Map<String, Any>, result: MethodChannel.Result) {
        // Missing string keys fall back to empty strings and are still sent to the SDK.
        val countryCode: String = (params["countryCode"] ?: "") as String
        val userName: String = (params["userName"] ?: "") as String
        val region: String = (params["region"] ?: "") as String
        // type has no fallback: a missing key or a non-Int value makes this cast throw before any
        // request is sent.
        val type: Int = params["type"] as Int
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, region, countryCode, type, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //校验验证码
    fun checkCodeWithUserName(params: Map<String, Any>, result: MethodChannel.Result) {
        // Same argument rules as sendVerifyCodeWithUserName, plus the code to check; missing
        // strings become empty.
        val countryCode: String = (params["countryCode"] ?: "") as String
        val userName: String = (params["userName"] ?: "") as String
        val region: String = (params["region"] ?: "") as String
        val code: String = (params["code"] ?: "") as String
        // As in sendVerifyCodeWithUserName, a missing or non-Int type throws here.
        val type: Int = params["type"] as Int
        TuyaHomeSdk.getUserInstance().checkCodeWithUserName(userName, region, countryCode, code, type, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //注册邮箱
    fun registerAccountWithEmail(params: Map<String, Any>, result: MethodChannel.Result) {
        // The country code falls back to 86 when absent; email, password and code fall back to
        // empty strings and are still sent.
        val countryCode = (params["countryCode"] ?: "86") as String
        val email = (params["email"] ?: "") as String
        val passwd = (params["passwd"] ?: "") as String
        val code = (params["code"] ?: "") as String
        // The reply to Dart is left to RegisterAccountWithEmailCallback, which is handed result.
        TuyaHomeSdk.getUserInstance().registerAccountWithEmail(countryCode, email, passwd, code, RegisterAccountWithEmailCallback(result))
    }

    //创建家庭
    fun createHome() {
        // Takes no result, so the caller gets no reply from this method.
        HomeManager.getInstance().createHome()
    }

    //登录 邮箱+密码
    fun loginWithEmail(params: Map<String, Any>, result: MethodChannel.Result) {
        // Country code falls back to 86 as in registration; every value must be a String or the
        // cast throws.
        val countryCode = (params["countryCode"] ?: "86") as String
        val email = (params["email"] ?: "") as String
        val passwd = (params["passwd"] ?: "") as String
        TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, email, passwd, object : ILoginCallback {
            override fun onSuccess(user: User?) {
                // On success the User bean is serialized with fastjson and sent as a JSON string
                // under "data".
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(user))))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //登录 邮箱+验证码
    fun loginWithEmailCode(call: MethodCall, result: MethodChannel.Result) {
        // call.argument returns null for an absent key, and these nulls go straight to the SDK,
        // unlike the map-based handlers that substitute empty strings.
        val countryCode = call.argument<String>("countryCode")
        val email = call.argument<String>("email")
        val code = call.argument<String>("code")
        TuyaHomeSdk.getUserInstance().loginWithEmailCode(countryCode, email, code, object : ILoginCallback {
            override fun onSuccess(user: User?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(user))))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //重置邮箱密码
    fun resetEmailPassword(params: Map<String, Any>, result: MethodChannel.Result) {
        // Here the country code falls back to an empty string, not 86 as in the email login and
        // registration handlers.
        val countryCode = (params["countryCode"] ?: "") as String
        val email = (params["email"] ?: "") as String
        val emailCode = (params["emailCode"] ?: "") as String
        val passwd = (params["passwd"] ?: "") as String
        TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, emailCode, passwd, object : IResetPasswordCallback {
            override fun onSuccess() {
                result.success(resultMap(true))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })

    }

    //注册手机号
    fun registerAccountWithPhone(call: MethodCall, result: MethodChannel.Result) {
        // All four arguments may be null when absent and are passed on unchanged.
        val countryCode = call.argument<String>("countryCode")
        val phoneNumber = call.argument<String>("phoneNumber")
        val passwd = call.argument<String>("passwd")
        val code = call.argument<String>("code")
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone(countryCode, phoneNumber, passwd, code, object : IRegisterCallback {
            override fun onSuccess(user: User?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(user))))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //登录 手机号+密码
    fun loginWithPhonePassword(params: Map<String, Any>, result: MethodChannel.Result) {
        // The country code is read from the "code" key, not "countryCode", and falls back to 86;
        // for example {"account": "x", "password": "y"} logs in with country code 86.
        val countryCode = (params["code"] ?: "86") as String
        val account = (params["account"] ?: "") as String
        val password = (params["password"] ?: "") as String
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, account, password, object : ILoginCallback {
            override fun onSuccess(user: User?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(user))))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //登录 手机号+验证码
    fun loginWithPhone(params: Map<String, String>, result: MethodChannel.Result) {
        // The map is typed Map<String, String>, so no casts run here; absent keys give null, which
        // is passed on.
        val countryCode = params["countryCode"]
        val phone = params["phone"]
        val code = params["code"]
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, phone, code, object : ILoginCallback {
            override fun onSuccess(user: User?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(user))))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //重置手机号密码
    fun resetPhonePassword(call: MethodCall, result: MethodChannel.Result) {
        // Nullable MethodCall arguments, passed to the SDK as they are.
        val countryCode = call.argument<String>("countryCode")
        val phone = call.argument<String>("phone")
        val code = call.argument<String>("code")
        val newPasswd = call.argument<String>("newPasswd")
        TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, phone, code, newPasswd, object : IResetPasswordCallback {
            override fun onSuccess() {
                result.success(resultMap(true))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //上传用户头像
    fun uploadUserAvatar(params: Map<String, Any>, result: MethodChannel.Result) {
        // A missing filePath gives a null File, which is handed to the SDK as it is; a non-String
        // value makes the cast throw.
        val filePath = params["filePath"] as String?
        val file = filePath?.let { File(it) }
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, object : IBooleanCallback {
            override fun onSuccess() {
                result.success(resultMap(true))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //修改用户昵称
    fun updateNickName(params: Map<String, Any>, result: MethodChannel.Result) {
        // A missing nickName is sent as an empty string.
        val nickName = (params["nickName"] ?: "") as String
        TuyaHomeSdk.getUserInstance().updateNickName(nickName, object : IReNickNameCallback {
            override fun onSuccess() {
                result.success(resultMap(true))
            }

            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //同步用户信息
    fun updateUserInfo(result: MethodChannel.Result) {
        // Only reports whether the sync worked; the refreshed user data is not returned here.
        TuyaHomeSdk.getUserInstance().updateUserInfo(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //游客注销
    fun touristLogOut(result: MethodChannel.Result) {
        // Success and error map to the usual reply shape; errorMsg carries the SDK message or an
        // empty string.
        TuyaHomeSdk.getUserInstance().touristLogOut(object : ILogoutCallback {
            override fun onSuccess() {
                result.success(resultMap(true))
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                result.success(resultMap(false, errorMsg ?: ""))
            }
        })
    }

    /**
     * Starts local cleanup and the SDK logout side by side, then replies from the SDK logout
     * callback.
     */
    fun logout(context: Context?, result: MethodChannel.Result) {
        // The cleanup coroutine runs on Dispatchers.Default in a new scope that nobody waits on,
        // so it may finish before or after the SDK logout; a null context skips it entirely.
        context?.let {c->
            CoroutineScope(Dispatchers.Default).launch {
                HomeManager.getInstance().logoutBody(c)
            }
        }
        TuyaHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() {
                // Push is torn down only once the logout went through.
                TuyaHomeSdk.getPushInstance().onDestroy()
                result.success(resultMap(true))
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                // On failure push stays active, although local cleanup was still started above.
                result.success(resultMap(false, errorMsg ?: ""))
            }
        })
    }

    //注销账户
    fun cancelAccount(result: MethodChannel.Result) {
        // Replies only success or failure; the SDK result carries no data here.
        TuyaHomeSdk.getUserInstance().cancelAccount(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //获取自己账户信息
    fun getUserInfo(result: MethodChannel.Result) {
        // HomeManager receives result and is left to build the reply.
        HomeManager.getInstance().getUserInfo(result)
    }

    //获取账户登录信息
    fun isLogin(result: MethodChannel.Result) {
        // Delegates to HomeManager, which receives result and replies.
        HomeManager.getInstance().isLogin(result)
    }

    //获取所有组
    fun getGroupList(result: MethodChannel.Result, channel: MethodChannel) {
        // The home change listener is registered on every call, before the group list is fetched,
        // so events go to the given channel.
        HomeManager.getInstance().registerTuyaHomeChangeListener(channel)
        HomeManager.getInstance().getGroupList(result)
    }

    //查询共享设备来源信息
    fun queryShareDevFromInfo(params: Map<String, Any>, result: MethodChannel.Result) {
        // Passes params and result to HomeManager unchanged.
        HomeManager.getInstance().queryShareDevFromInfo(params, result)
    }

    //获取组内所有设备
    fun getGroupDeviceList(params: Map<String, Any>, result: MethodChannel.Result) {
        // Passes params and result to HomeManager unchanged.
        HomeManager.getInstance().getGroupDeviceList(params, result)
    }

    //更新家庭信息
    fun updateHome(params: Map<String, Any>, result: MethodChannel.Result) {
        // Passes params and result to HomeManager unchanged.
        HomeManager.getInstance().updateHome(params, result)
    }

    //获取组内成员
    fun getGroupMemberList(params: Map<String, Any>, result: MethodChannel.Result) {
        // The id may arrive as a number or a string: 123 or "123" both become 123L. A missing key
        // becomes "null" and a value like 12.0 becomes "12.0", and both throw
        // NumberFormatException.
        val groupId = params["homeId"].toString().toLong()
        TuyaHomeSdk.getMemberInstance().queryMemberList(groupId, object : ITuyaGetMemberListCallback {
            override fun onSuccess(memberBeans: List<MemberBean>?) {
                // The member list is sent as one JSON string under "data".
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(memberBeans))))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }
        })
    }

    //添加成员
    fun addMember(params: Map<String, Any>, result: MethodChannel.Result) {
        // Falls back to the shared homeId when the key is absent; for example with no homeId key
        // and homeId = 5, the member is added to home 5.
        val groupId = (params["homeId"] ?: this.homeId).toString().toLong()
        val name = (params["name"] ?: "").toString()
        // admin must be a Boolean and countryCode a String, or the casts throw; name and account
        // are stringified, so numbers are accepted there.
        val admin = (params["admin"] ?: false) as Boolean
        val account = (params["account"] ?: "").toString()
        val countryCode = (params["countryCode"] ?: "86") as String
        TuyaHomeSdk.getMemberInstance().addMember(groupId, countryCode, account, name, admin, object : ITuyaMemberResultCallback {
            override fun onSuccess(memberBean: MemberBean?) {
                // The added member bean comes back serialized under "data".
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(memberBean))))
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                result.success(resultMap(false, errorMsg ?: ""))
            }
        })
    }

    //加入家庭
    fun joinFamily(params: Map<String, Any>, result: MethodChannel.Result) {
        // Same fallback to the shared homeId as addMember.
        val groupId = (params["homeId"] ?: this.homeId).toString().toLong()
        // Accepts a Boolean or a string: true and "true" (any case) accept the invitation; an
        // absent key, false or a string like "yes" declines it.
        val ifAgree = (params["accept"] ?: "false").toString().toBoolean()
        TuyaHomeSdk.getMemberInstance().processInvitation(groupId, ifAgree, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //移除组内成员
    fun removeGroupMember(params: Map<String, Any>, result: MethodChannel.Result) {
        // A missing memberId becomes "0", so 0L is sent rather than an exception being thrown.
        val memberId = ((params["memberId"] ?: "0").toString()).toLong()
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //获取ble token
    fun getToken(params: Map<String, Any>, result: MethodChannel.Result) {
        // Forwards to TuyaBlueMeshManage, which receives result.
        TuyaBlueMeshManage.getInstance().getToken(params, result)
    }

    //配网
    fun startConfigWifi(context: Context?, params: Map<String, Any>, result: MethodChannel.Result, channel: MethodChannel) {
        // Forwards context, params, result and channel to TuyaBlueMeshManage unchanged.
        TuyaBlueMeshManage.getInstance().startConfigWifi(context, params, result, channel)
    }

    //启动ble搜索
    fun startSearch(channel: MethodChannel) {
        // Forwards the channel only; there is no result to reply to.
        TuyaBlueMeshManage.getInstance().startSearch(channel)
    }

    //关闭搜索
    fun stopSearch() {
        // Forwards to TuyaBlueMeshManage; nothing is replied.
        TuyaBlueMeshManage.getInstance().stopSearch()
    }

    //开始配网
    fun startConfigBle(params: Map<String, Any>, result: MethodChannel.Result, channel: MethodChannel) {
        // Unlike the other pairing calls, this one also passes the shared homeId, which is 0
        // unless a caller has set it.
        TuyaBlueMeshManage.getInstance().startConfigBle(this.homeId, params, result, channel)
    }

    //重命名设备
    fun renameDevice(params: Map<String, Any>, result: MethodChannel.Result) {
        // This handler reads "deviceID" while removeDevice and resetFactory read "devId"; a
        // missing or non-String value makes either cast throw.
        val deviceId = params["deviceID"] as String
        val deviceName = params["deviceName"] as String
        TuyaHomeSdk.newDeviceInstance(deviceId)
                .renameDevice(deviceName, object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        result.success(resultMap(false, error ?: ""))
                    }

                    override fun onSuccess() {
                        // The new name is echoed back under "deviceName" so Dart can update
                        // without reading it again.
                        result.success(resultMap(true, "", mapOf("deviceName" to deviceName)))
                    }
                })
    }

    //删除设备
    fun removeDevice(params: Map<String, Any>, result: MethodChannel.Result) {
        // A new device instance is made for the id on each call; a missing devId makes the cast
        // throw.
        TuyaHomeSdk.newDeviceInstance(params["devId"] as String).removeDevice(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //添加分享设备
    fun addShareDevice(params: Map<String, Any>, result: MethodChannel.Result) {
        val userAccount:String = params["userAccount"] as String
        val deviceId:String = params["deviceID"] as String
        // homeId must be a String here, unlike getGroupMemberList which stringifies it: "42"
        // becomes 42L, while a number 42 fails the cast.
        val homeId:String = params["homeId"] as String
        val shareIdBean = ShareIdBean()
        // Each call shares exactly one device.
        shareIdBean.devIds = listOf(deviceId)
        TuyaHomeSdk.getDeviceShareInstance().addShare(homeId.toLong(), "1", userAccount, shareIdBean,false, object : ITuyaResultCallback<SharedUserInfoBean> {
            override fun onSuccess(sharedUserInfoBean: SharedUserInfoBean?) {
                // The shared user info bean comes back serialized under "data".
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(sharedUserInfoBean))))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }

    //设备重置
    fun resetFactory(params: Map<String, Any>, result: MethodChannel.Result) {
        // Same device lookup and reply as removeDevice.
        TuyaHomeSdk.newDeviceInstance(params["devId"] as String).resetFactory(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //检查设备是否可以升级
    fun getFirmwareUpgradeInfo(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] as String
        // A fresh OTA service is made for the device on every call, and the reply is left to
        // GetFirmwareUpgradeInfoCallback.
        PluginManager.service(ITuyaDevicePlugin::class.java)
                .newOTAServiceInstance(devId)
                .getFirmwareUpgradeInfo(GetFirmwareUpgradeInfoCallback(result))
    }

    //获取设备升级数据
    fun getUpgradeProgress(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] as String
        PluginManager.service(ITuyaDevicePlugin::class.java)
                .newOTAServiceInstance(devId)
                .getUpgradeProgress(object : IOtaProgressCallback {
                    override fun onSuccess(progress: Int) {
                        // Progress is sent as a plain Int under "progress", not as a JSON string.
                        result.success(resultMap(true, "", mapOf("progress" to progress)))
                    }

                    override fun onFailure(code: String?, error: String?) {
                        result.success(resultMap(false, error ?: ""))
                    }
                })
    }

    //启动升级
    fun startFirmwareUpgrade(params: Map<String, Any>, channel: MethodChannel) {
        // A missing or non-String devId makes the cast throw before any work starts.
        val devId = params["devId"] as String
        val upgradeInfoBeans = params["upgradeInfoBeans"]
        val upgradeInfoBeanList: MutableList<UpgradeInfoBean> = mutableListOf()
        // The list of maps from Dart is serialized and parsed again so each entry can be read as a
        // fastjson JSONObject with typed getters.
        val upList = JSON.parseArray(JSON.toJSONString(upgradeInfoBeans))
        for (i in 0 until upList.size) {
            val beanJson = upList.getJSONObject(i)
            val upgradeInfoBean = UpgradeInfoBean()
            upgradeInfoBean.desc = beanJson.getString("desc")
            // getIntValue gives 0 for a missing or null key, so absent integer fields such as
            // upgradeStatus, timeout or devType arrive as 0.
            upgradeInfoBean.upgradeStatus = beanJson.getIntValue("upgradeStatus")
            upgradeInfoBean.version = beanJson.getString("version")
            upgradeInfoBean.currentVersion = beanJson.getString("currentVersion")
            upgradeInfoBean.timeout = beanJson.getIntValue("timeout")
            upgradeInfoBean.upgradeType = beanJson.getIntValue("upgradeType")
            upgradeInfoBean.type = beanJson.getIntValue("type")
            upgradeInfoBean.typeDesc = beanJson.getString("typeDesc")
            upgradeInfoBean.lastUpgradeTime = beanJson.getLong("lastUpgradeTime")
            upgradeInfoBean.firmwareDeployTime = beanJson.getLong("firmwareDeployTime")
            upgradeInfoBean.fileSize = beanJson.getLong("fileSize")
            // Dart sends controlType as a Boolean, which is stored inverted as an int: true
            // becomes 0 and false becomes 1.
            upgradeInfoBean.controlType = if (beanJson.getBoolean("controlType")) 0 else 1
            upgradeInfoBean.upgradingDesc = beanJson.getString("upgradingDesc")
            upgradeInfoBean.downloadingDesc = beanJson.getString("downloadingDesc")
            upgradeInfoBean.remind = beanJson.getString("remind")
            upgradeInfoBean.isCanUpgrade = beanJson.getBoolean("canUpgrade")
            // upgradeMode 0, or a missing key (read as 0), selects OTA; any other number, such as
            // 1 or 2, selects PID.
            upgradeInfoBean.upgradeMode = if (beanJson.getIntValue("upgradeMode") == 0) UpgradeModeEnum.OTA else UpgradeModeEnum.PID
            upgradeInfoBean.devType = beanJson.getIntValue("devType")
            upgradeInfoBean.waitingDesc = beanJson.getString("waitingDesc")

            upgradeInfoBeanList.add(upgradeInfoBean)
        }
        // The upgrade is started before the listener is attached. No result is taken, so Dart
        // learns of progress only through devUpgradeProgress calls on the channel.
        val otaInstance = PluginManager.service(ITuyaDevicePlugin::class.java).newOTAServiceInstance(devId)
        otaInstance.startFirmwareUpgrade(upgradeInfoBeanList)
        // Each call attaches a new listener to its own OTA instance.
        otaInstance.registerDevOTAListener { upgradeStatusBean ->
            Handler(Looper.getMainLooper()).post {
                val data = JsonUtil.parseJson(upgradeStatusBean)
                // Replaces the status entry with the nested status.status value, so Dart gets a
                // plain value instead of a nested object.
                data.put("status", upgradeStatusBean.status.status)
                Logger.getLogger()
                        .e("----  固件升级  $devId  升级进度  $data ------")
                channel.invokeMethod("devUpgradeProgress", data)
            }
        }
    }

    //设备升级监听
    fun registerDevOTAListener(params:Map<String, Any>,channel:MethodChannel){
        // Sends events in the same shape as startFirmwareUpgrade, but starts no upgrade and logs
        // nothing.
        val devId = params["devId"] as String
        val otaInstance = PluginManager.service(ITuyaDevicePlugin::class.java).newOTAServiceInstance(devId)
        // Events go out under the same devUpgradeProgress method name as an upgrade started here,
        // so Dart cannot tell the two sources apart.
        otaInstance.registerDevOTAListener { upgradeStatusBean ->
            Handler(Looper.getMainLooper()).post {
                val data = JsonUtil.parseJson(upgradeStatusBean)
                data.put("status", upgradeStatusBean.status.status)
                channel.invokeMethod("devUpgradeProgress", data)
            }
        }
    }

    //获取设备共享用户列表
    fun queryDevShareUserList(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] as String
        // The user list is returned as one JSON string under "data".
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, object : ITuyaResultCallback<List<SharedUserInfoBean>> {
            override fun onSuccess(userList: List<SharedUserInfoBean>?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(userList))))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }

    //删除共享设备
    fun removeDeviceShare(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] as String
        // Removes a share this account received, identified by device id only.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //设备分享成员删除
    fun removeDeviceShareMember(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] as String
        // memberId is stringified then parsed, so 7 and "7" both work, while a missing key throws.
        val memberId = params["memberId"].toString().toLong()
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId, memberId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //离开分享组
    fun leaveGroup(params: Map<String, Any>, result: MethodChannel.Result) {
        // Same memberId parsing as removeDeviceShareMember.
        val memberId = params["memberId"].toString().toLong()
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedUserShare(memberId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //查询该设备的定时列表
    fun getAllTimerList(params: Map<String, Any>, result: MethodChannel.Result) {
        // A missing devId becomes an empty string; a non-String value makes the cast below throw.
        val devId = params["devId"] ?: ""
        // Timers are always queried with TimerDeviceTypeEnum.DEVICE.
        TuyaHomeSdk.getTimerInstance().getAllTimerList(devId as String, TimerDeviceTypeEnum.DEVICE, object : ITuyaDataCallback<List<TimerTask>> {
            override fun onSuccess(timerList: List<TimerTask>?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(timerList))))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }

    //添加设备定时器
    fun addTimer(params: Map<String, Any>, result: MethodChannel.Result) {
        // All four fields fall back to an empty string and are cast to String while the builder is
        // filled, so dps must already be a JSON string; a map sent as dps throws.
        val aliasName = params["aliasName"] ?: ""
        val devId = params["devId"] ?: ""
        val loops = params["loops"] ?: ""
        val dps = params["dps"] ?: ""
        // Every timer is built with the same fixed task name, device type, push flag and status;
        // only the alias, device, actions and loops come from the caller.
        val timerBean = TuyaTimerBuilder.Builder()
                .taskName("schedule")
                .devId(devId as String)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(dps as String)
                .loops(loops as String)
                .aliasName(aliasName as String)
                .appPush(true)
                .status(1)
                .build()
        TuyaHomeSdk.getTimerInstance().addTimer(timerBean, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //修改设备定时器
    fun updateTimer(params: Map<String, Any>, result: MethodChannel.Result) {
        // timerId may be a number or a string; a missing key becomes 0.
        val timerId = (params["timerId"] ?: "0").toString().toLong()
        val aliasName = params["aliasName"] ?: ""
        val devId = params["devId"] ?: ""
        val loops = params["loops"] ?: ""
        val dps = params["dps"] ?: ""
        // The timer is rebuilt from scratch with the same fixed values as addTimer, so those
        // values are written again on every update.
        val timerBean = TuyaTimerBuilder.Builder()
                .taskName("schedule")
                .timerId(timerId)
                .devId(devId as String)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(dps as String)
                .loops(loops as String)
                .aliasName(aliasName as String)
                .appPush(true)
                .status(1)
                .build()
        TuyaHomeSdk.getTimerInstance().updateTimer(timerBean, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //修改定时器 状态 开启 关闭 删除 修改使用updateTimer
    fun updateTimerStatus(params: Map<String, Any>, result: MethodChannel.Result) {
        val devId = params["devId"] ?: ""
        val id = params["id"] ?: ""
        // updateType must be a String: "0" closes, "1" opens, and any other string, such as "2" or
        // "", deletes. An absent key is "0" and closes, while an Int 1 fails the cast.
        val updateType = (params["updateType"] ?: "0") as String
        val timerUpdateEnum = when (updateType) {
            "0" -> TimerUpdateEnum.CLOSE
            "1" -> TimerUpdateEnum.OPEN
            else -> TimerUpdateEnum.DELETE
        }
        // Only the single given id is sent, wrapped in a one-element list.
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(devId as String, TimerDeviceTypeEnum.DEVICE, listOf(id as String), timerUpdateEnum, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }

    //扫地机的自定义 ===========

    //扫地机设备注册
    fun registerSweeperDevice(params: Map<String, Any>, channel: MethodChannel){
        // productId is stringified, so a number is accepted.
        val productId = (params["productId"] ?: "").toString()
        // Each call builds a new factory and the field then points to it.
        sweeperFactory = SweeperFactory(productId)
        // A missing deviceID is registered as an empty string; a non-String value makes the cast
        // throw.
        sweeperFactory?.register((params["deviceID"] ?: "") as String, channel)
    }

    //扫地机devBeanInfo
    fun getDeviceBean(params: Map<String, Any>, result: MethodChannel.Result){
        // params is not read; with no registered device nothing is replied.
        sweeperFactory?.getDeviceBean(result)
    }

    fun getDeviceMacAddress(params: Map<String, Any>, result: MethodChannel.Result){
        // params is not read; with no registered device nothing is replied.
        sweeperFactory?.getDeviceMacAddress(result)
    }

    //清除当前设备实例
    fun removeSweeperDevice(){
        // unRegister runs before the field is cleared, so later sweeper calls see null and skip
        // their work.
        sweeperFactory?.unRegister()
        sweeperFactory = null
    }

    //获取扫地机地图
    fun getSweeperMapData(result: MethodChannel.Result){
        // With no registered device this does nothing and result gets no reply.
        sweeperFactory?.start(result)
    }
    //获取mulMapinfo
    fun getMulMapsInfo(params: Map<String, Any>, result: MethodChannel.Result){
        // Passes params and result to the current factory; skipped when none is registered.
        sweeperFactory?.getMulMapsInfo(params,result)
    }

    //重命名地图
    fun namedMulMap(params: Map<String, Any>, result: MethodChannel.Result){
        // Dart calls this namedMulMap, while the factory method is updateMulMapName.
        sweeperFactory?.updateMulMapName(params,result)
    }

    fun getSweeperCurrentRouteData(result: MethodChannel.Result){
        // Skipped, with no reply, when no device is registered.
        sweeperFactory?.getSweeperCurrentRouteData(result)
    }

    //清除地图
    fun cleanMap(result: MethodChannel.Result){
        // Skipped, with no reply, when no device is registered.
        sweeperFactory?.cleanMap(result)
    }

    //扫地机云控
    fun sweeperDevicePublishDps(params: Map<String, Any>, result: MethodChannel.Result){
        // Without a registered sweeper the dps are published straight to a device instance; with
        // one, the factory handles them.
        if(sweeperFactory == null){
            val devId = (params["deviceID"] ?: "") as String
            // The dps value is serialized with fastjson; for example a map {"1": true} is sent as
            // the string {"1":true}.
            val data = JSON.toJSONString(params["dps"])
            // If newDeviceInstance gives null, the block is skipped and result gets no reply.
            TuyaHomeSdk.newDeviceInstance(devId)?.run {
                publishDps(data, object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        result.success(resultMap(false, error ?: ""))
                    }

                    override fun onSuccess() {
                        result.success(resultMap(true))
                    }
                })
            }
        }else{
            // The factory receives the raw params, not the serialized string built in the other
            // branch.
            sweeperFactory?.publishDps(params,result)
        }
    }

    //移除tuya sdk
    fun onDestroy(result: MethodChannel.Result) {
        // Replies a bare true rather than the resultMap shape, so Dart must read this reply
        // differently.
        TuyaHomeSdk.onDestroy()
        result.success(true)
    }

    /**
     * Builds the reply map sent to Dart, shaped as {"result": {"success": ..., "errorMsg": ...,
     * ...data}}. errorMsg is added only when success is false. Entries of data are copied in last,
     * so a key named "success" or "errorMsg" in data replaces the value set above. For example,
     * resultMap(false, "timeout", mapOf("data" to "x")) gives {"result": {"success": false,
     * "errorMsg": "timeout", "data": "x"}}.
     */
    fun resultMap(
        success: Boolean,
        errorMsg: String? = "",
        data: Map<String, Any> = hashMapOf()
    ): MutableMap<String, Any> {
        val resultBody = hashMapOf<String, Any>()
        resultBody["success"] = success
        if (!success) {
            resultBody["errorMsg"] = errorMsg ?: ""
        }
        resultBody.putAll(data)
        return hashMapOf("result" to resultBody)
    }

    /**
     * Wraps any value under "result" with no success or errorMsg keys.
     */
    fun resultMap(data: Any): MutableMap<String, Any> {
        return hashMapOf("result" to data)
    }

    //请求 APP 消息中心最新的消息
    fun getMessageList(result: MethodChannel.Result){
        // Lists the newest messages without paging; the list is sent as one JSON string under
        // "data".
        TuyaHomeSdk.getMessageInstance().getMessageList(object : ITuyaDataCallback<List<MessageBean>> {
            override fun onSuccess(messageList: List<MessageBean>?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(messageList))))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }
    //分页查询消息
    fun getMessageList(params: Map<String, Any>, result: MethodChannel.Result){
        // offset and limit must be Ints; a missing key or another type makes the cast throw.
        val offset:Int = params["offset"] as Int
        val limit:Int = params["limit"] as Int
        TuyaHomeSdk.getMessageInstance().getMessageList(offset, limit, object : ITuyaDataCallback<MessageListBean> {
            override fun onSuccess(messageListBean: MessageListBean?) {
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }
        })
    }

    //分页查询消息 指定消息类型
    fun getMessageListByMsgType(params: Map<String, Any>, result: MethodChannel.Result){
        val offset:Int = params["offset"] as Int
        val limit:Int = params["limit"] as Int
        // msgType falls back to 1: 1 selects MSG_REPORT, 2 MSG_FAMILY, and any other number, such
        // as 3 or 0, MSG_NOTIFY.
        val msgType:Int = (params["msgType"] ?: 1) as Int
        val messageTypeEnum = when(msgType){
            1 -> MessageType.MSG_REPORT
            2 -> MessageType.MSG_FAMILY
            else -> MessageType.MSG_NOTIFY
        }
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, messageTypeEnum, object : ITuyaDataCallback<MessageListBean> {
            override fun onSuccess(messageListBean: MessageListBean?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(messageListBean))))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }

    //分页查询消息 指定消息源id
    fun getMessageListByMsgSrcId(params: Map<String, Any>, result: MethodChannel.Result){
        val offset:Int = params["offset"] as Int
        val limit:Int = params["limit"] as Int
        val msgSrcId:String = params["msgSrcId"] as String
        // The message type is always MSG_REPORT here; only the source id varies.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit, MessageType.MSG_REPORT, msgSrcId, object : ITuyaDataCallback<MessageListBean> {
            override fun onSuccess(messageListBean: MessageListBean?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(messageListBean))))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }

    //删除消息
    fun deleteMessages(params: Map<String, Any>, result: MethodChannel.Result){
        // The cast checks only that the value is a List, because type arguments are erased at
        // runtime; a non-String element surfaces only when it is used.
        val mIds:List<String> = params["mIds"] as List<String>
        TuyaHomeSdk.getMessageInstance().deleteMessages(mIds, object : IBooleanCallback {
            override fun onSuccess() {
            }

            override fun onError(code: String?, error: String?) {
            }
        })
    }

    //根据类型删除消息
    fun deleteMessageWithType(params: Map<String, Any>, result: MethodChannel.Result){
        // msgType must be an Int and both lists must be Lists; the element types are not checked
        // at the cast.
        val msgType:Int = params["msgType"] as Int
        val mIds:List<String> = params["mIds"] as List<String>
        val mSrcIds:List<String> = params["mSrcIds"] as List<String>
        TuyaHomeSdk.getMessageInstance().deleteMessageWithType(msgType, mIds, mSrcIds, object : IBooleanCallback {
            override fun onSuccess() {
            }

            override fun onError(code: String?, error: String?) {
            }
        })
    }

    //查询 APP 消息中心是否有新消息
    fun requestMessageNew(result: MethodChannel.Result){
        // The MessageHasNew bean comes back serialized under "data".
        TuyaHomeSdk.getMessageInstance().requestMessageNew(object : ITuyaDataCallback<MessageHasNew> {
            override fun onSuccess(messageHasNew: MessageHasNew?) {
                result.success(resultMap(true, "", mapOf("data" to JSON.toJSONString(messageHasNew))))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }

    // =========== 扫地机
    //获取扫地机历史数据
    fun getSweeperHistoryData(params: Map<String, Any>, result: MethodChannel.Result) {
        // Passes params and result to the factory; skipped, with no reply, when no device is
        // registered.
        sweeperFactory?.getHistoryList(params, result)
    }
    fun getCloudFileUrl(params: Map<String, Any>, result: MethodChannel.Result){
        // Passes params and result to the factory; skipped, with no reply, when no device is
        // registered.
        sweeperFactory?.getCloudFileUrl(params, result)
    }
    //获取扫地机的清扫历史地图
    fun getSweeperHistoryDetail(params: Map<String, Any>, result: MethodChannel.Result){
        // Passes params and result to the factory; skipped, with no reply, when no device is
        // registered.
        sweeperFactory?.getHistoryDetail(params, result)
    }

    //删除扫地机的清扫历史
    fun deleteSweeperHistoryData(params: Map<String, Any>, result: MethodChannel.Result){
        // Passes params and result to the factory; skipped, with no reply, when no device is
        // registered.
        sweeperFactory?.deleteHistory(params, result)
    }

    //获取扫地机语音包到列表
    fun getDeviceVoiceList(result: MethodChannel.Result) {
        // Skipped, with no reply, when no device is registered.
        sweeperFactory?.getDeviceVoiceList(result)
    }

    // 设置语音包下载
    fun setDeviceVoiceDownload(params: Map<String, Any>, result: MethodChannel.Result) {
        // Skipped, with no reply, when no device is registered.
        sweeperFactory?.setDeviceVoiceDownload(params, result)
    }

    fun onDestroyDeviceVoice(){
        // Does nothing when no device is registered.
        sweeperFactory?.onDestroyDeviceVoice()
    }

    //Alexa / Google Assistant 账号绑定
    fun goAlexaLink(activity: Activity, result: MethodChannel.Result){
        // The shared homeId is passed as a string, so an unset id is sent as "0".
        TuyaSocialLoginBindManager.getInstance().alexaBind(activity, homeId.toString(), object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(success: Boolean?) {
                // The Boolean the SDK returns is not read; any onSuccess counts as success.
                result.success(resultMap(true))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }
    fun goGoogleAssitantLink(activity: Activity, result: MethodChannel.Result){
        // Same homeId and reply rules as goAlexaLink.
        TuyaSocialLoginBindManager.getInstance().googleBind(activity, homeId.toString(), object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(success: Boolean?) {
                result.success(resultMap(true))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(resultMap(false, errorMessage ?: ""))
            }
        })
    }

    fun reConnectionP2P(){
        // Does nothing when no device is registered.
        sweeperFactory?.reConnectionP2P(false)
    }
    //push
    fun bindFirebaseToken(params: Map<String, Any>, result: MethodChannel.Result){
        val token = params["token"] as String
        // Registers the token with the push instance under the "fcm" type; a missing or non-String
        // token makes the cast throw before any request.
        TuyaHomeSdk.getPushInstance().registerDevice(token, "fcm", object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                result.success(resultMap(false, error ?: ""))
            }

            override fun onSuccess() {
                result.success(resultMap(true))
            }
        })
    }
}
