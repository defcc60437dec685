package com.jalvolia.minotia.pickexperience.ui

import N2.FilterPill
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
