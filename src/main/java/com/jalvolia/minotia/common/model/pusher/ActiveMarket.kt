package com.jalvolia.minotia.common.model.pusher

import androidx.annotation.Keep

/**
 * The market a pickable is offered on right now: its target value (the line) and the selections
 * on it. [targetValueChangeId] names how the line last moved (see market.TargetValueChange); a
 * paused market takes no picks.
 */
@Keep
data class ActiveMarket(
    val pickableMarketId: Int = 0,
    val activeSelections: List<ActiveSelection> = emptyList(),
    val targetValue: Double = 0.0,
    val formattedTargetValue: String? = null,
    val targetValueChangeId: String? = null,
    val isLive: Boolean = false,
    val isPaused: Boolean = false,
)
