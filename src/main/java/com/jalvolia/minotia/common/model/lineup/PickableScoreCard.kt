package com.jalvolia.minotia.common.model.lineup

import androidx.annotation.Keep

/**
 * How a lineup pick is scoring: its status tag (see StatStatus) and whether it was voided.
 */
@Keep
data class PickableScoreCard(
    val pickStatus: String = "",
    val isVoided: Boolean = false,
)
