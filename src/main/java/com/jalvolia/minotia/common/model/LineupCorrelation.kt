package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

/**
 * Why a lineup was refused as correlated: groups of market selection ids that may not be picked
 * together, and the message to show.
 */
@Keep
data class LineupCorrelation(
    val draftableGroups: List<List<Int>>? = null,
    val message: String? = null,
)
