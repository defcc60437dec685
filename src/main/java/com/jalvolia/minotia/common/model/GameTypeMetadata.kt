/*
 * Links a game type id to a tag and a sport id.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class GameTypeMetadata(
    val gameTypeId: Int = 0,
    val tag: String = "",
    val sportId: Int = 0
)
