/*
 * Pairs each banner kind with a background colour and an icon, and finds a kind by its lowercase
 * mode name.
 */
package com.minotia.ui.banners

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.minotia.ui.R

/** Kinds of customer-experience banner, each with its background and icon. */
enum class CxMessageType(val backgroundColor: Color, @DrawableRes val icon: Int) {
    WARNING(Color(0xFF5C4A12), R.drawable.ic_warning),
    ALERT(Color(0xFF5C1D20), R.drawable.icn_error_white),
    SUCCESS(Color(0xFF1E4D2B), R.drawable.check_circle),
    INFORMATION(Color(0xFF1D3A5C), R.drawable.ic_warning);

    /**
     * Keys are the constant names lowercased, so "SUCCESS" is found under "success"; an unknown or
     * differently cased name gets null from the map.
     */
    companion object {
        /** The types by the outage feed's mode names ("warning", "alert" ...). */
        val map: Map<String, CxMessageType> = entries.associateBy { it.name.lowercase() }
    }
}
