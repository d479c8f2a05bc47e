/*
 * Turns the buttons bar's width and orientation settings from free text into enums, trimming the
 * text and ignoring case before matching the constant names.
 */
package com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData

enum class ButtonsBarLayoutWidth {
    WRAP_CONTENT, MATCH_PARENT;

    /**
     * Example: " Match_Parent " is trimmed and then matched to MATCH_PARENT; "fill" gives null,
     * which the caller must handle, because no default is chosen here.
     */
    companion object {
        /** "wrap_content" or "match_parent" (any case); null for anything else. */
        fun parseButtonsBarLayout(value: String?): ButtonsBarLayoutWidth? =
            values().firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) }
    }
}

enum class ButtonsBarOrientation {
    HORIZONTAL, VERTICAL;

    companion object {
        /** "vertical" (any case) is vertical; anything else, or nothing, is horizontal. */
        fun parseOrientation(value: String?): ButtonsBarOrientation =
            if (VERTICAL.name.equals(value?.trim(), ignoreCase = true)) VERTICAL else HORIZONTAL
    }
}
