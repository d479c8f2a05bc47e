/*
 * Defines the service type that ThemeConfig looks up by name, through which callers register theme
 * listeners.
 */
package com.tuya.smart.theme.api

import com.tuya.smart.api.service.MicroService

abstract class AbsThemeService : MicroService() {
    abstract fun registerThemeCallback(callback: ThemeCallback)

    abstract fun unregisterThemeCallback(callback: ThemeCallback)
}
