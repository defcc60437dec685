/*
 * Nullable display fields for a game status: text, abbreviation, colours and icon type.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class GameStatus(
        val text: String? = null,
        val abbreviation: String? = null,
        val fontColor: String? = null,
        val fontColorDark: String? = null,
        val backgroundColor: String? = null,
        val backgroundColorDark: String? = null,
        val iconType: String? = null
    ) {
        /**
         * Returns fontColorDark, or fontColor when the dark one is null.
         */
        val gameStatusFontColor: String?
            get() = fontColorDark ?: fontColor
    }
