/*
 * Immutable stat line that pairs a StatCategory with a target value, stored both as a number and
 * as preformatted text.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class Stat(
    val statCategory: StatCategory = StatCategory(),
    val targetValue: Double = 0.toDouble(),
    val formattedTargetValue: String = "",
    val moreDraftableId: Int = 0,
    val lessDraftableId: Int = 0,
    val competitionId: Int = 0,
    val isStatLineDisabled: Boolean = false,
    val isStatLineSwappable: Boolean = false)
