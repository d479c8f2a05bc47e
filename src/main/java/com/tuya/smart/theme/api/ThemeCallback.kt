/*
 * Receives the dark-mode flag before an activity's views update, and again whenever the UI mode
 * changes.
 */
package com.tuya.smart.theme.api

import android.app.Activity

interface ThemeCallback {
    fun beforeViewUpdated(activity: Activity, darkMode: Boolean)

    fun onUiModeChanged(darkMode: Boolean)
}
