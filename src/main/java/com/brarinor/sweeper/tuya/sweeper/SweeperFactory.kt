/*
 * Declares the set of operations the Flutter plugin drives on a sweeper and chooses the
 * implementation that serves a device. The operations cover starting and stopping, commands, P2P
 * reconnection, device and voice-pack queries, cleaning history, multi-map data and map updates.
 * Callers get an implementation by invoking SweeperFactory(productId), which maps the listed
 * product IDs to the instance of one of four implementations. Any other ID falls back to the
 * transfer-based one. Most Flutter-facing methods take a params map and answer through a
 * MethodChannel.Result, some of them nullable.
 */
package com.brarinor.sweeper.tuya.sweeper

import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean
import io.flutter.plugin.common.MethodChannel

/**
 * @Description 获取deviceManager
 */
 abstract class SweeperFactory {

    /**
     * 开启扫地机实例
     */
    abstract fun start(result: MethodChannel.Result?)

    /**
     * 发送命令
     */
    abstract fun publishDps(
        params: Map<String, Any>,
        result: MethodChannel.Result
    )

    /**
     * 停止扫地机实例
     */
    abstract fun stop()

    /**
     * 重连P2P
     */
    abstract fun reConnectionP2P(isDelay: Boolean)

    /**
     * 注销
     */
    abstract fun unRegister()

    /**
     * 注册
     */
    abstract fun register(devId: String, channel: MethodChannel)

    /**
     * 设备MAC地址
     */
    abstract fun getDeviceMacAddress(result: MethodChannel.Result?)

    /**
     * 设备所有语音包
     */
    abstract fun getDeviceVoiceList(result: MethodChannel.Result?)

    /**
     * 获取设备
     */
    abstract fun getDeviceBean(result: MethodChannel.Result?)

    /**
     * 下载语音包
     */
    abstract fun setDeviceVoiceDownload(params: Map<String, Any>, result: MethodChannel.Result?)

    /**
     * 开启原地清扫
     */
    abstract fun cleanMap(result: MethodChannel.Result)

    /**
     * 获取扫地机当前路线及房间划分数据
     */
    abstract fun getSweeperCurrentRouteData(result: MethodChannel.Result)

    /**
     * 清扫回放所有数据
     */
    abstract fun getHistoryList(
        params: Map<String, Any>,
        result: MethodChannel.Result
    )

    /**
     * 获取详情
     */
    abstract fun getHistoryDetail(
        params: Map<String, Any>,
        result: MethodChannel.Result
    )

    /**
     * 删除历史记录
     */
    abstract fun deleteHistory(
        params: Map<String, Any>,
        result: MethodChannel.Result
    )

    /**
     * 刷新地图数据
     */
    abstract fun updateP2pMapData(sweeperP2PBean: SweeperP2PBean)

    /**
     * 销毁之前的语音
     */
    abstract fun onDestroyDeviceVoice()

    /**
     * 多地图
     */
    abstract fun getMulMapsInfo(
        params: Map<String, Any>,
        result: MethodChannel.Result
    )

    /**
     * 获取云文件地址
     */
    abstract fun getCloudFileUrl(
        params: Map<String, Any>,
        result: MethodChannel.Result
    )

    /**
     * Called with the integer error code of a failed map load.
     */
    abstract fun onLoadMapFailed(errorCode: Int)

    /**
     * Takes its arguments as a Flutter params map and answers through result, like getMulMapsInfo.
     */
    abstract fun updateMulMapName(
        params: Map<String, Any>,
        result: MethodChannel.Result
    )



    /**
     * Kotlin's operator invoke lets callers write SweeperFactory(productId) like a constructor
     * call, even though the class is abstract.
     */
    companion object {
        /**
         * 根据productId选择扫地机实现，未列出的走透传
         */
        operator fun invoke(productId: String): SweeperFactory {
            // Matches productId by exact string comparison; an ID that appears in no branch gets
            // SweeperByTransfer.
            return when (productId) {
                "hqldk24x1p07c1jx", "doacbkuq6sftc5sk", "nm3luhtbyrceudna",
                "10blctrpgodogilu", "ogoxwieteaj6dlp7",
                "lw9vydlbkekkzidu",
                "8zxud1tzzwxdtvxa",
                "bzvlxxltrzx8ls4a",
                "nth5rhxnwoj9xzii",
                "b48a2k3vqfz4z9ty",
                "rfnipkrj6vgxvkip",
                "rb8a2cwtfvhlaksn",
                "29ca0sjhho26vvps",
                "5huuj8cfqxk2cyxm",
                "sv7uh3gns4raegky",
                "jmzara09xcsap6cc",
                "wjmqwnhaoaive807",
                "ejycnudvsa02x1oa",
                "9ghxol8fglaooqj0",
                "2b0ps77sailefk8n" -> {
                    // The longest list of IDs is served by SweeperByP2PT4's shared instance.
                    SweeperByP2PT4.instance
                }
                "gejo2t2mgux3avdq", "nkrpeyvj1lrtadhd",
                "gxikzsvtsohzc99m",
                "xvrklcj14gnfdh5f" -> {
                    // These four IDs are served by SweeperByChannel.
                    SweeperByChannel.instance
                }
                "iuj5clhjd7l6usk8",
                "grwae0yp7cdugmp7" -> {
                    // Only these two IDs use SweeperByP2P.
                    SweeperByP2P.instance
                }
                else -> {
                    // The default for every product not listed above, backed by the lazily created
                    // singleton of SweeperByTransfer.
                    SweeperByTransfer.instance
                }
            }
        }
    }
}
