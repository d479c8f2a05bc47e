/*
 * Exposes the app's theme to web pages through the JS bridge under the name plugin.theme. A page
 * can read the theme config once through readTheme, or hand over a completion handler through
 * themeChanged so that later light/dark switches are pushed to it. The theme callback is
 * registered with the theme service as soon as the component is built and unregistered when the
 * host is destroyed. readTheme derives themeType from NightModeUtil's stored mode, while pushes
 * take it from the darkMode flag the service passes in.
 */
package com.tuya.smart.theme.h5

import android.app.Activity
import android.webkit.JavascriptInterface

import com.alibaba.fastjson.JSON
import com.tuya.smart.api.MicroContext
import com.tuya.smart.jsbridge.base.LifecycleEventListener
import com.tuya.smart.jsbridge.base.component.JSComponent
import com.tuya.smart.jsbridge.data.ResponseData
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler
import com.tuya.smart.jsbridge.jscomponent.util.SuccessUtil
import com.tuya.smart.jsbridge.runtime.HybridContext
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.api.ThemeCallback
import com.tuya.smart.theme.util.NightModeUtil

class ThemeJSComponent(mContext: HybridContext?) : LifecycleEventListener, JSComponent(mContext) {

    /**
     * Only the handler from the latest themeChanged call is kept, and until one arrives theme
     * changes are not forwarded.
     */
    private var listener: CompletionHandler<Any>? = null

    private val themeCallback = object : ThemeCallback {
        override fun beforeViewUpdated(activity: Activity, darkMode: Boolean) {

        }

        override fun onUiModeChanged(darkMode: Boolean) {
            // theme type reported to JS: 1 = day, 2 = night
            val type = if (darkMode) 2 else 1
            listener?.let {
                // Sends, for example, themeType 2 on a switch to dark; the stored handler stays
                // set and is used again for every later change.
                SuccessUtil.success(ResponseData(), mapOf(Pair(KEY_THEME_TYPE, type)), it, false)
            }
        }
    }

    init {
        addThemeChangedListener()
        mContext?.addLifecycleEventListener(this)
    }

    @JavascriptInterface
    fun themeChanged(msg: Any?, h: CompletionHandler<Any>) {
        listener = h
    }

    @JavascriptInterface
    fun readTheme(msg: Any?): ResponseData {
        val ret = ResponseData()
        ret.success = true
        ret.data = getThemeMap()
        return ret
    }

    private fun getThemeMap(): MutableMap<String, Any?> {
        val themeMap = mutableMapOf<String, Any?>()
        JSON.parseObject(TyTheme.getThemeConfigJson())?.let {
            themeMap.putAll(it)
            // Follow-system mode (3) takes the system's night bits, while any other stored mode
            // only checks for 1, so 1 gives 2 and 2 or any other value gives 1; if parsing yields
            // null the map stays empty and has no themeType.
            themeMap[KEY_THEME_TYPE] = if (if (NightModeUtil.isAppFollowSystemMode()) NightModeUtil.isSystemNightYesMode() else NightModeUtil.isAppNightYesMode()) 2 else 1
        }
        return themeMap
    }

    private fun addThemeChangedListener() {
        // A missing service leaves the component without pushed updates, while readTheme still
        // works.
        val themeService = MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
        themeService?.registerThemeCallback(themeCallback)
    }

    private fun removeThemeChangedListener() {
        val themeService = MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
        themeService?.unregisterThemeCallback(themeCallback)
    }

    override fun onHostResume() {

    }

    override fun onHostPause() {

    }

    override fun onHostDestroy() {
        // Unregisters the same callback instance that init registered, so the service stops
        // calling into this component after the host is gone.
        removeThemeChangedListener()
    }

    override fun onHostStop() {

    }

    override fun getName(): String {
        return PLUGIN_NAME
    }

    companion object {
        const val PLUGIN_NAME = "plugin.theme"
        const val KEY_THEME_TYPE = "themeType"
    }

}
