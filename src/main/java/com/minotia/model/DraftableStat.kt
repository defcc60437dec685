/*
 * Describes one stat of a draftable, giving its name, abbreviation, raw value and the fantasy
 * points it earns.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class DraftableStat(
    val draftableId: Int = 0,
    val statId: Int = 0,
    val name: String = "",
    val abbreviation: String = "",
    val fantasyPoints: Double = 0.0,
    val statValue: Double = 0.0
)
