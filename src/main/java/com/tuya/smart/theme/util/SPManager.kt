/*
 * Wraps the global secure preference store for the theme module, handling integer settings such as
 * the night mode and a preview theme string that can be saved, read and removed.
 */
package com.tuya.smart.theme.util

import android.content.Context

import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil
import com.tuya.smart.android.sec.storage.TYSecuritySharePreference

object SPManager {

    private const val PREVIEW_THEME = "iot_preview_theme_cofig"

    fun putInt(context: Context, key: String, value: Int) {
            TYSecurityPreferenceGlobalUtil.set(key, value)
    }

    fun getInt(context: Context, key: String, defaultValue: Int): Int {
        TYSecurityPreferenceGlobalUtil.getInt(key).apply {
            // A stored 0 cannot be told apart from an absent key here, so 0 always yields
            // defaultValue.
            return if (this == 0) {
                defaultValue
            } else {
                this
            }
        }
    }

    private fun getNightModeSp(context: Context): TYSecuritySharePreference {
        return TYSecuritySharePreference(context, "ty_theme_night_mode")
    }

    fun savePreviewTheme(previewTheme: String) {
            TYSecurityPreferenceGlobalUtil.set(PREVIEW_THEME, previewTheme)
    }

    fun getPreviewTheme(): String {
      return TYSecurityPreferenceGlobalUtil.getString(PREVIEW_THEME)
    }

    fun rmPreviewTheme() {
        TYSecurityPreferenceGlobalUtil.remove(PREVIEW_THEME)
    }

}
