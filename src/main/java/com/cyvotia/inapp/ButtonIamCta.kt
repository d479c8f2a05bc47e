/*
 * Holds a message button's label and its optional background and text colours as plain strings.
 */
package com.cyvotia.inapp

/**
 * A call-to-action button of an in-app message; displayButton holds how it looks.
 */
data class ButtonIamCta(val displayButton: DisplayButton) {
    data class DisplayButton(val text: String, val backgroundColor: String?, val textColor: String?)
}
