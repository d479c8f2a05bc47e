/*
 * Validates hex colour strings: each whole entry must match, an empty array passes, and a null
 * entry fails.
 */
package com.cyvotia.inapp.utils.extensions

private val COLOR_HEX = Regex("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})")

/** True when every entry is a #RGB, #RRGGBB or #AARRGGBB colour. */
fun Array<out String?>.isColorHexValid(): Boolean = all { it != null && COLOR_HEX.matches(it) }
