package com.jalvolia.minotia.common.model.pusher

import androidx.annotation.Keep

/**
 * A markets update for a pick group: the pickables whose markets changed, and the market ids that
 * replaced older ones (old id to new id).
 */
@Keep
data class ActivePickGroupMarkets(
    val activePickables: List<ActivePickable> = emptyList(),
    val oldMarketIdToNewMarketId: Map<Int, Int> = emptyMap(),
)
