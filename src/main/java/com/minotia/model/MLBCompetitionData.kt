/*
 * Holds a baseball game situation: which bases are occupied, the ball and out counts, and the
 * opposing pitcher's name and handedness.
 */
package com.minotia.model

import androidx.annotation.Keep

/**
 * Every field defaults to null, so a missing value stays distinct from false or zero.
 */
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
