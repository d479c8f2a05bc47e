/*
 * Forwards a day or night choice to the registered theme service, so isDay true sends darkMode
 * false. Nothing happens when no service is found.
 */
package com.tuya.smart.theme.config

import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.ThemeService
import com.tuya.smart.theme.api.AbsThemeService

object ThemeConfig {
    fun setTheme(isDay: Boolean) {
        MicroContext.findServiceByInterface<ThemeService>(AbsThemeService::class.java.name)
            ?.notifyUiModeChanged(!isDay)
    }
}
