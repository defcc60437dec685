/*
 * Turns hex colour strings into Compose colours, with one entry point that gives null and one that
 * falls back to transparent.
 */
package com.minotia.ui.util

import androidx.compose.ui.graphics.Color

/** The colour of a "#RRGGBB" or "#AARRGGBB" string; transparent when it is neither. */
fun String?.parseColor(): Color = this?.let { TimeStatusColorMapper.parseColor(it) } ?: Color.Transparent

/** Reads the colours the back end sends for time and status labels. */
object TimeStatusColorMapper {
    /** The colour of a "#RRGGBB" or "#AARRGGBB" string, or null when it is neither. */
    fun parseColor(hex: String): Color? {
        val digits = hex.trim().removePrefix("#")
        val value = digits.toLongOrNull(16) ?: return null
        return when (digits.length) {
            // Six digits carry no alpha, so the alpha byte is forced to opaque: "#336699" becomes
            // 0xFF336699.
            6 -> Color(0xFF000000 or value)
            8 -> Color(value)
            else -> null
        }
    }
}
