/*
 * Runs createReusePicksMiddleware on its own against a store that only records what is dispatched
 * to it. The tests check the ActivePickGroupMarketsUpdatedAction it publishes for an
 * ActiveMarketsChangedAction. A changed market id on a picked pickable yields an old-to-new id
 * map, while identical market maps yield nothing.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ActiveMarketsChangedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ActivePickGroupMarketsUpdatedAction
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The market remapping the reuse picks middleware publishes when the board's markets change. */
class ReusePicksMiddlewareTest {
    private val sent = mutableListOf<Action>()
    /**
     * The state is Unit and dispatch only appends to sent, so the tests see only the actions the
     * middleware itself dispatches.
     */
    private val store = object : Store<Any> {
        override var dispatch: (Action) -> Unit = { sent += it }
        override val stateFlow: StateFlow<Any> = MutableStateFlow(Unit)
        override val state: Any get() = Unit
    }

    /**
     * next does nothing, so the incoming action goes no further and never lands in sent.
     */
    private fun run(action: Action) = createReusePicksMiddleware()(store)({})(action)

    @Test
    fun `a picked pickable whose market was replaced is published with the old id mapped to the new one`() {
        // Pickable 1's market changes from 7 to 9 and pickable 2 keeps 8. Only pickable 1 is
        // picked, so the update names pickable 1 alone, with its new market 9.
        run(
            ActiveMarketsChangedAction(
                previousMarkets = mapOf(1 to listOf(ActiveMarket(pickableMarketId = 7)), 2 to listOf(ActiveMarket(pickableMarketId = 8))),
                currentMarkets = mapOf(1 to listOf(ActiveMarket(pickableMarketId = 9)), 2 to listOf(ActiveMarket(pickableMarketId = 8))),
                pickSelections = listOf(PickSelectionState(pickable = Pickable(pickableId = 1))),
            )
        )

        val markets = (sent.single() as ActivePickGroupMarketsUpdatedAction).markets
        assertEquals(mapOf(7 to 9), markets.oldMarketIdToNewMarketId)
        assertEquals(listOf(1), markets.activePickables.map { it.pickableId })
        assertEquals(9, markets.activePickables.single().activeMarkets.single().pickableMarketId)
    }

    @Test
    fun `unchanged markets publish nothing`() {
        val markets = mapOf(1 to listOf(ActiveMarket(pickableMarketId = 7)))
        run(ActiveMarketsChangedAction(markets, markets, emptyList()))

        assertTrue(sent.isEmpty())
    }
}
