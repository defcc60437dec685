package com.jalvolia.minotia.common.model.lineup

import androidx.annotation.Keep

/**
 * The selection a lineup pick took on its market (for example More).
 */
@Keep
data class LineupPickableMarketSelection(
    val pickableMarketSelectionId: Int = 0,
    val statLinePropositionId: Int = 0,
    val selectionStatusTypeId: Int = 0,
)
