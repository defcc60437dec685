/*
 * Optional baseball game snapshot of occupied bases, balls, outs and the opposing pitcher; every
 * field is null unless supplied.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class MLBCompetitionData(
    val isFirstBaseOccupied: Boolean? = null,
    val isSecondBaseOccupied: Boolean? = null,
    val isThirdBaseOccupied: Boolean? = null,
    val balls: Int? = null,
    val outs: Int? = null,
    val opposingPitcherName: String? = null,
    val opposingPitcherHandedness: String? = null
)
