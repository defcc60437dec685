/*
 * Describes a player's status label: text, abbreviation, icon type, and light and dark colors.
 */
package com.minotia.model

import androidx.annotation.Keep

/**
 * All fields default to null when absent.
 */
@Keep
data class PlayerStatus(
    val text: String? = null,
    val abbreviation: String? = null,
    val fontColor: String? = null,
    val fontColorDark: String? = null,
    val backgroundColor: String? = null,
    val backgroundColorDark: String? = null,
    val iconType: String? = null
) {

    companion object {
        private const val NOT_IN_STARTING_LINEUP = "not-in-starting-lineup"
    }
}
