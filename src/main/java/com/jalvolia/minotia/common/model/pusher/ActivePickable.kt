package com.jalvolia.minotia.common.model.pusher

import androidx.annotation.Keep

/**
 * A pickable's markets as the markets feed sends them; no active market means the pickable is
 * paused.
 */
@Keep
data class ActivePickable(
    val pickableId: Int = 0,
    val activeMarkets: List<ActiveMarket> = emptyList(),
    val isUnpickable: Boolean = false,
)
