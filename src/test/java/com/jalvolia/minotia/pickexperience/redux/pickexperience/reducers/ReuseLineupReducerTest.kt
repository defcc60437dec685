/*
 * Applies a reused lineup to a fixed board through reuseLineupReducer, always in two steps:
 * SetReuseLineupAction with the lineup's picks, then ReuseLoadingDone. The board offers pickable 1
 * on market 11 at 10.5 and pickable 2 on market 21 at 5.5, both in category 7, Points, with a
 * lineup size of 2 to 6. The tests check which picks are selected, which are reported missing and
 * how a moved line is marked.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.common.model.lineup.LineupPickable
import com.jalvolia.minotia.common.model.lineup.LineupPickableMarket
import com.jalvolia.minotia.common.model.lineup.LineupPickableMarketSelection
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pickable.PickableEntity
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupState2
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ReuseLoadingDone
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SetReuseLineupAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of applying a reused lineup to the loaded board. */
class ReuseLineupReducerTest {
    private val board = PickExperienceState(
        pickSelection = LineupState2(
            activeMarkets = mapOf(
                1 to listOf(ActiveMarket(pickableMarketId = 11, targetValue = 10.5)),
                2 to listOf(ActiveMarket(pickableMarketId = 21, targetValue = 5.5)),
            ),
            marketCategories = mapOf(7 to MarketCategory(marketCategoryId = 7, marketName = "Points")),
        ),
        lineupState = LineupState2(pickables = mapOf(1 to Pickable(pickableId = 1), 2 to Pickable(pickableId = 2))),
        lineupState2 = LineupState2(minMaxLineupSize = 2 to 6),
    )

    /**
     * Every pick is in category 7, and its selection id is the pickable id times 100, so pickable
     * 1 selects 100 and pickable 2 selects 200.
     */
    private fun pick(id: Int, marketId: Int, target: Double, name: String = "") = LineupPickable(
        pickableId = id,
        marketCategoryId = 7,
        pickableEntity = PickableEntity(displayName = name),
        pickableMarket = LineupPickableMarket(pickableMarketId = marketId, targetValue = target),
        pickableMarketSelection = LineupPickableMarketSelection(pickableMarketSelectionId = id * 100),
    )

    /**
     * The second pass runs on the result of the first, and the assertions hold only once
     * ReuseLoadingDone has been reduced as well.
     */
    private fun reuse(vararg picks: LineupPickable) =
        reuseLineupReducer(reuseLineupReducer(board, SetReuseLineupAction(picks.toList())), ReuseLoadingDone)

    @Test
    fun `the offered picks are selected and the one no longer offered is named as missing`() {
        // Pickable 3 is not on the board, so it is reported as missing, with its display name and
        // its category's name. Picks 1 and 2 are selected.
        val state = reuse(pick(1, 11, 10.5), pick(2, 21, 5.5), pick(3, 31, 1.5, "C. Three"))

        assertEquals(setOf(1, 2), state.lineupState2.selections.keys)
        assertEquals(mapOf(1 to 100, 2 to 200), state.lineupState.selectedCounts)
        assertEquals(1, state.validation.validationMessage.numberMissing)
        assertEquals("C. Three", state.validation.validationMessage.missingPick)
        assertEquals("Points", state.validation.validationMessage.missingPickMarketName)
        assertTrue(state.allReusePicksSelected)
        assertTrue(state.reuseLineup.isEmpty())
    }

    @Test
    fun `a line that moved since the lineup takes the current market, marked with its direction`() {
        // The lineup had pickable 1 on market 10 at 9.5, and the board now offers market 11 at
        // 10.5. The line is higher, so the pick takes 11 marked INCREASE. Pickable 2 matches its
        // market exactly, so its change id stays null.
        val state = reuse(pick(1, 10, 9.5), pick(2, 21, 5.5))

        val moved = state.lineupState2.selections.getValue(1).market
        assertEquals(11, moved.pickableMarketId)
        assertEquals(TargetValueChange.INCREASE.id, moved.targetValueChangeId)
        assertNull(state.lineupState2.selections.getValue(2).market.targetValueChangeId)
    }

    @Test
    fun `a lineup none of whose picks is offered leaves the slip empty but keeps its size limits`() {
        // Neither 5 nor 6 is on the board, yet validation still runs and the size limits from the
        // board remain.
        val state = reuse(pick(5, 51, 1.5), pick(6, 61, 2.5))

        assertTrue(state.lineupState2.selections.isEmpty())
        assertEquals(2 to 6, state.lineupState2.minMaxLineupSize)
        assertTrue(state.validation.lineupHasBeenValidated)
        // The lobby then tells the user that no pick could be reused.
        assertTrue(state.allReusePicksSelected)
    }
}
