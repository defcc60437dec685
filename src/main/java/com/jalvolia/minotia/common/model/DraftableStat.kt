/*
 * Single stat for a draftable: ids, name, abbreviation, raw value and fantasy points.
 */
package com.jalvolia.minotia.common.model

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
