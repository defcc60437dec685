/*
 * Returns the current map from Int keys to lists of PlayerPickKey, read from State on every call
 * so callers see updates.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State
import com.minotia.model.PlayerPickKey

internal class FilteredPicksProvider(
    private val filteredPicksIds: State<Map<Int, List<PlayerPickKey>>>
) : () -> Map<Int, List<PlayerPickKey>> {
    override fun invoke(): Map<Int, List<PlayerPickKey>> {
        return filteredPicksIds.value
    }
}
