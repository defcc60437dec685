package com.jalvolia.minotia.common.model.lineup

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.pickable.PickableEntity

/**
 * A pick in a user's lineup: the pickable, the market it was picked on, the selection taken and
 * its score so far. [ownershipPercentage] is null when the share of users with the pick is not
 * known.
 */
@Keep
data class LineupPickable(
    val pickableId: Int = 0,
    val marketCategoryId: Int = 0,
    val pickableEntity: PickableEntity = PickableEntity(),
    val pickableMarket: LineupPickableMarket = LineupPickableMarket(),
    val pickableMarketSelection: LineupPickableMarketSelection = LineupPickableMarketSelection(),
    val pickableScoreCard: PickableScoreCard = PickableScoreCard(),
    val isVoidEligible: Boolean = false,
    val ownershipPercentage: Double? = null,
    val activeInGameIcon: String? = null,
)
