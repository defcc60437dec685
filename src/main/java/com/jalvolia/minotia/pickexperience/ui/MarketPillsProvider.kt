package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.FilterPill
import androidx.compose.runtime.State

/**
 * Returns the current value of [marketPills] every time it is invoked.
 */
internal class MarketPillsProvider(
    private val marketPills: State<Map<String, FilterPill>>,
) : () -> Map<String, FilterPill> {
    /**
     * Reads the state on each call rather than once at construction, so callers always see the
     * latest pills.
     */
    override fun invoke(): Map<String, FilterPill> = marketPills.value
}

/** The pill the market row draws for a market category pill of the lobby. */
internal fun com.jalvolia.minotia.pickexperience.redux.pickexperience.FilterPill.toPill() = FilterPill(
    name = name,
    id = id.toIntOrNull() ?: 0,
    status = filterPillStatus,
    pillType = pillType,
    sortOrder = sortOrder,
    marketAbbreviation = marketAbbreviation,
    count = count,
)
