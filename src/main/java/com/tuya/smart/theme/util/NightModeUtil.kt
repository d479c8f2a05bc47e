/*
 * Keeps the app's night-mode choice in secure preferences and applies it to AppCompat and to the
 * application's Resources configuration. setAppNightMode stores the chosen mode, sets the
 * AppCompat default, informs ThemeConfig and rewrites the night bits of the live configuration.
 * onConfigurationChanged then either reports system changes in follow-system mode or forces the
 * stored fixed mode back onto incoming configurations. A shared globalConfig snapshot of the
 * system uiMode, filled by initialGlobalConf or onConfigurationChanged, replaces the live
 * resources as the source of system night state once it exists.
 */
package com.tuya.smart.theme.util

import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.config.ThemeConfig

// Stored app mode: 1 = night, 2 = day, 3 = follow system
object NightModeUtil {
    const val SP_KEY_TY_THEME_CURRENT_MODE = "ty_theme_current_mode"
    private var globalConfig:Configuration ?=null
    /**
     * This is a snapshot of the system's uiMode, first taken from the application's. Once it
     * exists, isSystemNightYesMode and onConfigurationChanged read it instead of the live
     * resources.
     */
    fun initialGlobalConf(){
        if (globalConfig == null) {
            globalConfig = Configuration()
        }
        globalConfig?.also {
            it.uiMode = MicroContext.getApplication().resources.configuration.uiMode
        }
    }
    fun getAppNightMode(): Int {
        // Falls back to 2 (day) when nothing is stored, because SPManager turns a stored 0 into
        // this default.
        return SPManager.getInt(
                MicroContext.getApplication(),
                SP_KEY_TY_THEME_CURRENT_MODE,
                2
        )
    }

    fun setAppNightMode(mode: Int) {
        val realMode: Int
        when (mode) {
            3 -> {
                realMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                // ThemeConfig receives false for night and true for day, so here it gets the
                // inverse of the system's night state.
                ThemeConfig.setTheme(isSystemNightYesMode().not())
            }
            1 -> {
                realMode = AppCompatDelegate.MODE_NIGHT_YES
                ThemeConfig.setTheme(false)
            }
            else -> {
                realMode = AppCompatDelegate.MODE_NIGHT_NO
                ThemeConfig.setTheme(true)
            }
        }
        AppCompatDelegate.setDefaultNightMode(realMode)
        // In follow-system mode the Resources night bits are copied from the system state, using
        // the snapshot if one exists; otherwise they match the fixed choice.
        if (realMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            updateNightMode(isSystemNightYesMode())
        }else{
            updateNightMode(realMode == AppCompatDelegate.MODE_NIGHT_YES)
        }
        // The raw mode (1, 2 or 3) is saved rather than the AppCompat constant, because the
        // isApp... checks compare against these numbers.
        SPManager.putInt(MicroContext.getApplication(),SP_KEY_TY_THEME_CURRENT_MODE,mode)

    }

    fun isAppFollowSystemMode(): Boolean {
        return getAppNightMode() == 3
    }

    fun isAppNightYesMode(): Boolean {
        return getAppNightMode() == 1
    }

    fun isAppNightNoMode(): Boolean {
        return getAppNightMode() == 2
    }

    fun isSystemNightYesMode(): Boolean {
        if (null != globalConfig) {
            val isNightModeFlag =
                globalConfig?.let { it.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES }
            return isNightModeFlag ?: false
        } else {
            return MicroContext.getApplication().resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }

    fun onConfigurationChanged(newConfig:Configuration):Boolean{
        // Returns true only in follow-system mode when the incoming uiMode differs from the
        // snapshot, or from the live resources if there is none; whole uiMode values are compared,
        // so a change outside the night bits also returns true.
        if (isAppFollowSystemMode()){
            val systemConfigUI = newConfig.uiMode
            val globalConfigUi = if (null != globalConfig) {
                globalConfig?.uiMode
            } else {
                MicroContext.getApplication().resources.configuration.uiMode
            }
            val needApplyNightMode = systemConfigUI != globalConfigUi
            if (needApplyNightMode) {
                if (globalConfig == null) {
                    globalConfig = Configuration()
                }
                globalConfig?.also {
                    it.uiMode = newConfig.uiMode
                }
            }
            return needApplyNightMode
        }else{
            val newUiMode = if (isAppNightYesMode())Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
            // The snapshot keeps the system's uiMode, not the app's fixed one, so follow-system
            // mode reads the system's night bits later.
            val systemUiMode = newConfig.uiMode
            // Example: with the app fixed to night and an incoming uiMode of 0x11, the night bits
            // 0x10 differ from 0x20, so uiMode becomes 0x20 | (0x11 & ~0x30) = 0x21 and is pushed
            // to the application's resources.
            if (newConfig.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) != newUiMode){
                newConfig.uiMode = newUiMode.or(newConfig.uiMode.and(Configuration.UI_MODE_NIGHT_MASK.inv()))
                MicroContext.getApplication().resources.updateConfiguration(newConfig,null)
            }
            if (globalConfig == null) {
                globalConfig = Configuration()
            }
            globalConfig?.also {
                it.uiMode = systemUiMode
            }
            return  false
        }
    }
    fun updateNightMode(on: Boolean) {
        val resources = MicroContext.getApplication().resources
        val dm = resources.displayMetrics
        val config = resources.configuration
        // Clears only the night bits and keeps the type bits; for example, 0x11 with on = true
        // becomes 0x01 here and then 0x21 below.
        config.uiMode = config.uiMode.and(Configuration.UI_MODE_NIGHT_MASK.inv())
        config.uiMode = config.uiMode.or(if (on)
            Configuration.UI_MODE_NIGHT_YES
        else
            Configuration.UI_MODE_NIGHT_NO
        )
        resources.updateConfiguration(config, dm)
    }
}
