/*
 * Links a game type ID to a tag and sport ID.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class GameTypeMetadata(
        val gameTypeId: Int = 0,
        val tag: String = "",
        val sportId: Int = 0
)
