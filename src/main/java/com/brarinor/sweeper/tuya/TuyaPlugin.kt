/*
 * Bridges a Flutter method channel to native handlers, mostly TYApiHandler and, for one call,
 * DecryptHandler. Once the engine attaches, the plugin creates the channel, registers itself as
 * the handler and keeps the application context. Each incoming call is matched by method name and
 * receives the "params" map plus the Result used to answer Dart. The constructor supplies the
 * Activity, and the engine binding supplies the context. Some branches also receive the channel
 * itself, which lets them call back into Dart after the original call.
 */
package com.brarinor.sweeper.tuya

import android.app.Activity
import android.content.Context
import com.brarinor.sweeper.decrypt.DecryptHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * The Activity comes from the caller at construction, not from the engine binding, so it exists
 * before attachment. Only the Google Assistant and Alexa branches use it.
 */
class TuyaPlugin(private val activity: Activity) :
    FlutterPlugin, MethodCallHandler {

    /**
     * This is set only in onAttachedToEngine. Touching it earlier, including in
     * onDetachedFromEngine without a prior attach, throws UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    /**
     * This stays null until the engine attaches. The handlers that take it (init, setDebugMode,
     * logout, startConfigWifi) can therefore receive null if called before then.
     */
    private var context: Context? = null

    /**
     * Attachment must happen before any Dart call can arrive, because the handler registration and
     * the context both come from this binding.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name string must match the Dart-side MethodChannel name exactly, or no calls
        // will reach this plugin.
        channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, "com.brarinor.tuya/tuya_plugin")
        // Without this registration the channel has no receiver, and Dart calls fail with a
        // missing-plugin error instead of reaching onMethodCall.
        channel.setMethodCallHandler(this)
        // The application context is kept rather than the Activity. It outlives individual screens
        // and is what the context-taking handlers receive.
        context = flutterPluginBinding.applicationContext
    }

    /**
     * Each branch hands off immediately and answers through the Result or the channel inside the
     * called handler. The when expression itself returns nothing to Dart, except for unknown
     * names.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        // If Dart sends no arguments or omits the "params" key, the lookup yields null and an
        // empty HashMap is used instead, so every handler receives a non-null map. For example,
        // invoking "isLogin" with no arguments still works, and a handler reading a key from an
        // empty map simply gets null.
        val params: Map<String, Any> = call.argument<Map<String, Any>>("params") ?: hashMapOf<String, Any>()
        // The Dart method names are matched literally and do not always equal the handler names.
        // For example, "getCityCodeList" goes to getCountryList, "reviseGroupName" to updateHome,
        // "clickShareDevice" to addShareDevice and "getDeviceDps" to getDeviceBean. Renaming
        // either side therefore means editing the string here. Several branches
        // (removeSweeperDevice, startSearch, stopSearch, reConnectionP2P, onDestroyDeviceVoice,
        // startFirmwareUpgrade, registerSweeperDevice, registerDevOTAListener) are not given the
        // Result. Their handlers cannot reply through it, and any later data they send must go
        // over the channel when it is passed. Any name not listed falls through to notImplemented,
        // which surfaces on the Dart side as a missing-implementation error.
        when (call.method) {
            "startTuya" -> // tuya 初始化
                TYApiHandler.init(params, result, context)
            "setDebugMode" -> // 设置debug模式
                TYApiHandler.setDebugMode(params, result, context)

            // 用户相关
            "registerAccountWithEmail" -> // 通过邮箱注册
                TYApiHandler.registerAccountWithEmail(params, result)

            "loginWithEmail" -> // 通过邮箱登录
                TYApiHandler.loginWithEmail(params, result)
            "login" -> TYApiHandler.loginWithPhonePassword(params, result) // 通过手机号密码登录
            "logout" -> TYApiHandler.logout(context, result) // 退出登录
            "sendVerifyCodeWithUserName" -> // 发送验证码
                TYApiHandler.sendVerifyCodeWithUserName(params, result)
            "checkCodeWithUserName" -> // 校验验证码
                TYApiHandler.checkCodeWithUserName(
                    params,
                    result
                )
            "resetEmailPassword" -> // 重置密码
                TYApiHandler.resetEmailPassword(params, result)

            "bindFirebaseToken" -> // 绑定推送Token
                TYApiHandler.bindFirebaseToken(params, result)
            "getToken" -> // 获取Token
                TYApiHandler.getToken(params, result)
            "goGoogleAssitantLink" -> // 跳转Google Assistant
                TYApiHandler.goGoogleAssitantLink(activity, result)
            "goAlexaLink" -> // 跳转 Alexa
                TYApiHandler.goAlexaLink(activity, result)
            "cancelAccount" -> // 注销账号
                TYApiHandler.cancelAccount(result)
            "updateNickName" -> // 修改用户昵称
                TYApiHandler.updateNickName(params, result)
            "getCityCodeList" -> // 获取区域码
                TYApiHandler.getCountryList(result)
            "isLogin" -> // 判断是否登录
                TYApiHandler.isLogin(result)
            "uploadUserAvatar" ->// 修改用户头像
                TYApiHandler.uploadUserAvatar(params, result)
            "updateUserInfo" -> // 更新用户信息
                TYApiHandler.updateUserInfo(result)
            "getUserInfo" -> // 获取用户信息
                TYApiHandler.getUserInfo(result)

            //群组相关
            "namedMulMap" ->// 命名区域
                TYApiHandler.namedMulMap(params, result)
            "getMulMapsInfo" -> // 获取地图列表
                TYApiHandler.getMulMapsInfo(params, result)
            "getGroupList" -> // 获取群组列表
                TYApiHandler.getGroupList(result, channel)
            "getGroupDeviceList" -> // 获取群组设备
                TYApiHandler.getGroupDeviceList(params, result)
            "getGroupMemberList" -> // 获取群组成员
                TYApiHandler.getGroupMemberList(params, result)
            "removeGroupMember" -> // 移除群组成员
                TYApiHandler.removeGroupMember(params, result)
            "addGroupMember" -> {
                // 添加群组成员
                TYApiHandler.addMember(params, result)
            }

            "leaveGroup" -> // 离开群组
                TYApiHandler.leaveGroup(params, result)
            "reviseGroupName" -> // 修改群组名称
                TYApiHandler.updateHome(params, result)
            "deleteSweeperHistoryData" -> // 删除历史轨迹
                TYApiHandler.deleteSweeperHistoryData(params, result)
            "getMessageList" -> // 获取消息列表
                TYApiHandler.getMessageList(result)
            "getMessageListByMsgSrcId" -> // 通过ID获取消息列表
                TYApiHandler.getMessageListByMsgSrcId(params, result)
            "getMessageListByMsgType" -> // 通过type获取消息列表
                TYApiHandler.getMessageListByMsgType(params, result)
            "requestMessageNew" -> // 消息红点
                TYApiHandler.requestMessageNew(result)
    
            "removeSweeperDevice" -> // 解绑
                TYApiHandler.removeSweeperDevice()
            "getDeviceDps" -> // 获取设备DPS
                TYApiHandler.getDeviceBean(params, result)

            "updateTimerStatus" -> // 修改启停状态
                TYApiHandler.updateTimerStatus(params, result)
            "getAllTimerList" -> // 获取定时器列表
                TYApiHandler.getAllTimerList(params, result)
            "addTimer" -> // 添加定时器
                TYApiHandler.addTimer(params, result)
            "updateTimer" -> // 更新定时器
                TYApiHandler.updateTimer(params, result)

            "cleanMap" ->// 清除地图
                TYApiHandler.cleanMap(result)
            "getSweeperHistoryDetail" -> // 获取历史轨迹详情
                TYApiHandler.getSweeperHistoryDetail(params, result)


            "getSweeperHistoryData" -> // 获取历史轨迹列表
                TYApiHandler.getSweeperHistoryData(params, result)

            "startConfigBle" -> // 蓝牙配网
                TYApiHandler.startConfigBle(params, result, channel)
            "startConfigWifi" -> // WiFi配网
                TYApiHandler.startConfigWifi(context, params, result, channel)
            "startSearch" -> // 搜索蓝牙设备
                TYApiHandler.startSearch(channel)
            "stopSearch" -> // 关闭搜索蓝牙模式
                TYApiHandler.stopSearch()
            "getDeviceMacAddress" -> // 获取MAC地址
                TYApiHandler.getDeviceMacAddress(params, result)

            "removeDevice" -> // 移除设备
                TYApiHandler.removeDevice(params, result)
            "updateDeviceName" -> // 修改设备名称
                TYApiHandler.renameDevice(params, result)
            "removeDeviceShareMember" -> // 移除设备共享人
                TYApiHandler.removeDeviceShareMember(params, result)
            "removeDeviceShare" -> // 移除设备共享
                TYApiHandler.removeDeviceShare(params, result)

            "resetFactory" -> // 恢复出厂
                TYApiHandler.resetFactory(params, result)
            "clickShareDevice" -> // 增加设备共享成员
                TYApiHandler.addShareDevice(params, result)
            "getDeviceShareMemberList" -> // 获取设备共享成员
                TYApiHandler.queryDevShareUserList(params, result)
            "queryShareDevFromInfo" -> // 从邀请码查询设备信息
                TYApiHandler.queryShareDevFromInfo(params, result)
            "joinFamily" -> // 加入家庭
                TYApiHandler.joinFamily(params, result)
            "getFirmwareUpgradeInfo" -> // 获取固件升级信息
                TYApiHandler.getFirmwareUpgradeInfo(params, result)
            "startFirmwareUpgrade" -> // 开始固件升级
                TYApiHandler.startFirmwareUpgrade(params, channel)
            "getUpgradeProgress" -> // 获取固件升级进度
                TYApiHandler.getUpgradeProgress(params, result)


            "setDeviceVoiceDownload" -> // 下载语音包
                TYApiHandler.setDeviceVoiceDownload(params, result)
            "getDeviceVoiceList" -> // 获取语音包
                TYApiHandler.getDeviceVoiceList(result)
            "onDestroyDeviceVoice" -> // 释放语音包资源
                TYApiHandler.onDestroyDeviceVoice()

            "getSweeperCurrentRouteData" -> // 获取当前路径数据
                TYApiHandler.getSweeperCurrentRouteData(result)
            "reConnectionP2P" -> // 重连P2P
                TYApiHandler.reConnectionP2P()
            "sweeperDevicePublishDps" -> // 设备发送dps
                TYApiHandler.sweeperDevicePublishDps(params, result)
            "getSweeperMapData" -> // 获取地图snapshot
                TYApiHandler.getSweeperMapData(result)
            "getCloudFileUrl" -> // 获取图片真实地址
                TYApiHandler.getCloudFileUrl(params, result)

            "decompressByLz4" -> // Lz4解码算法
                DecryptHandler.decompressByLz4(params, result)

            // 消息通道
            "registerSweeperDevice" ->// 初始化设置DPS 消息通道
                TYApiHandler.registerSweeperDevice(params, channel)

            "registerDevOTAListener" ->// 升级固件 消息通道
                TYApiHandler.registerDevOTAListener(params, channel)

            else -> result.notImplemented()
        }
    }

    /**
     * Detaching only unhooks the handler. The channel and context fields keep their values, so a
     * later attach replaces them with fresh ones.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops further dispatch into this instance once the engine is gone.
        // Any call still arriving is then treated as having no receiver.
        channel.setMethodCallHandler(null)
    }
}
