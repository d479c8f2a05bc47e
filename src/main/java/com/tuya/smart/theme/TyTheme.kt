/*
 * Answers the theme config JSON and prefers a saved preview. An empty preview counts as none, and
 * then the bundled theme_config.json resource is read as UTF-8.
 */
package com.tuya.smart.theme

import com.tuya.smart.theme.util.SPManager

object TyTheme {
    /** The preview theme saved by SPManager, else the app's own theme config. */
    fun getThemeConfigJson(): String {
        val preview = SPManager.getPreviewTheme()
        if (preview.isNotEmpty()) return preview
        return TyTheme::class.java.getResourceAsStream("/theme/theme_config.json")!!
            .use { String(it.readBytes(), Charsets.UTF_8) }
    }
}
