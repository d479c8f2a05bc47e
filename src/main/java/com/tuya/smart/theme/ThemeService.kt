/*
 * Keeps the set of theme listeners and tells each one when the UI mode turns dark or light. The
 * copy-on-write set lets listeners register or unregister during a notify without disturbing it,
 * and registering the same callback twice keeps only one entry.
 */
package com.tuya.smart.theme

import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.api.ThemeCallback
import java.util.concurrent.CopyOnWriteArraySet

// Declared in META-INF/services, where MicroContext.findServiceByInterface finds it.
class ThemeService : AbsThemeService() {
    private val callbacks = CopyOnWriteArraySet<ThemeCallback>()

    override fun registerThemeCallback(callback: ThemeCallback) {
        callbacks.add(callback)
    }

    override fun unregisterThemeCallback(callback: ThemeCallback) {
        callbacks.remove(callback)
    }

    fun notifyUiModeChanged(darkMode: Boolean) {
        callbacks.forEach { it.onUiModeChanged(darkMode) }
    }
}
