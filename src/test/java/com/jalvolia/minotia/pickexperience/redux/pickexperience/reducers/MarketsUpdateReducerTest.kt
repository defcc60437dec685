/*
 * Checks pickExperienceAsyncReducer on a second HomeLoadAction that carries only active markets,
 * applied to the state from a full load with pickables 1 and 2. Such a partial load merges into
 * the lobby rather than replacing it.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import org.junit.Assert.assertEquals
import org.junit.Test

/** A markets update from the pick group's Pusher channel, as the lobby's reducer takes it after a full load. */
class MarketsUpdateReducerTest {
    /**
     * The full load puts pickable 1 at 27.5 on market 11 and pickable 2 at 8.5 on market 21.
     */
    private val loaded = pickExperienceAsyncReducer(
        PickExperienceState(),
        HomeLoadAction(
            pickables = listOf(Pickable(pickableId = 1), Pickable(pickableId = 2)),
            activeMarkets = mapOf(1 to listOf(ActiveMarket(pickableMarketId = 11, targetValue = 27.5)), 2 to listOf(ActiveMarket(pickableMarketId = 21, targetValue = 8.5))),
        ),
    )

    @Test
    fun `an update replaces the markets of the pickables it names and keeps the rest of the lobby`() {
        // Only pickable 1 is named, so its line moves to 29.5 while 2 stays at 8.5 and the rows
        // keep their grouping.
        val updated = pickExperienceAsyncReducer(loaded, HomeLoadAction(activeMarkets = mapOf(1 to listOf(ActiveMarket(pickableMarketId = 11, targetValue = 29.5)))))

        assertEquals(setOf(1, 2), updated.pickablesMap.keys)
        assertEquals(29.5, updated.pickableRows.markets[1]?.single()?.targetValue)
        assertEquals(8.5, updated.pickableRows.markets[2]?.single()?.targetValue)
        assertEquals(loaded.filteredPicksIds, updated.filteredPicksIds)
    }

    @Test
    fun `a pickable sent with no market keeps its place with no market to pick`() {
        // An empty list for 2 empties its markets without dropping the pickable.
        val updated = pickExperienceAsyncReducer(loaded, HomeLoadAction(activeMarkets = mapOf(2 to emptyList())))

        assertEquals(setOf(1, 2), updated.pickablesMap.keys)
        assertEquals(emptyList<ActiveMarket>(), updated.pickableRows.markets[2])
    }
}
