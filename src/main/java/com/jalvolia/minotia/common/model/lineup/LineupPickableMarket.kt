package com.jalvolia.minotia.common.model.lineup

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.pusher.ActiveMarket

/**
 * The market a lineup pick was made on, with the target value it had then.
 */
@Keep
data class LineupPickableMarket(
    val pickableMarketId: Int = 0,
    val targetValue: Double = 0.0,
    val formattedTargetValue: String = "",
) {
    /** The market as the pick experience holds active markets, to pick it again. */
    fun toActiveMarket(): ActiveMarket = ActiveMarket(
        pickableMarketId = pickableMarketId,
        targetValue = targetValue,
        formattedTargetValue = formattedTargetValue,
    )
}
