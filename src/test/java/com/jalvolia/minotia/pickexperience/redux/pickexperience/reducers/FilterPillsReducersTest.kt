/*
 * Runs the home store's reducer from StoreFactory directly on hand-built states to check league
 * pills, market pills and the lobby's row grouping. In the shared state NBA is active, pickables 1
 * and 4 fall under market category 10, and 2 and 3 fall under 20. Pickable 3 has no market, and a
 * team filter holds team 7. Most tests clear that team filter first, so the market pill alone
 * decides which pickables show.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.ButtonsState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.FilterPill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.GameSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupState2
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickFilterState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LeaguePillSelectedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LiveContestEntriesAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PillSelectedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.MarketOpened
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The league and market pill reducers as the home store runs them. */
class FilterPillsReducersTest {
    private val reducer = StoreFactory().create()

    private val leagues = GameSelectionState(
        activeSport = "NBA",
        sportButtons = mapOf(
            "NBA" to LeaguePill("NBA", 4, PillStatus.ACTIVE, "NBA"),
            "NFL" to LeaguePill("NFL", 1, PillStatus.INACTIVE, "NFL"),
        ),
    )

    // Two points pickables and one rebounds pickable; 3 has no active market.
    private val board = LineupState2(
        pickables = mapOf(
            1 to Pickable(pickableId = 1, marketCategoryId = 10),
            2 to Pickable(pickableId = 2, marketCategoryId = 20),
            3 to Pickable(pickableId = 3, marketCategoryId = 20),
            4 to Pickable(pickableId = 4, marketCategoryId = 10),
        ),
        activeMarkets = mapOf(1 to listOf(ActiveMarket(11)), 2 to listOf(ActiveMarket(21)), 4 to listOf(ActiveMarket(41))),
        filteredPickables = listOf(1, 2, 4),
    )
    /**
     * Pill ids are the market category ids as strings, and 30 matches no pickable on the board.
     */
    private val pills = mapOf(
        "10" to FilterPill(name = "Points", id = "10"),
        "20" to FilterPill(name = "Rebounds", id = "20"),
        "30" to FilterPill(name = "Assists", id = "30"),
    )
    private val state = PickExperienceState(
        gameSelection = leagues,
        pickSelection = board,
        filter = PickFilterState(filterButtons = pills),
        buttons = ButtonsState(selectedTeamIds = setOf(7)),
    )

    @Test
    fun `a league pill turns the chosen league active, the previous one inactive, and drops the team filter`() {
        // Before this, NFL was INACTIVE and NBA ACTIVE. Choosing NFL swaps them and empties
        // selectedTeamIds, which held 7.
        val next = reducer(state, LeaguePillSelectedAction("NFL"))

        assertEquals("NFL", next.selectedLeagueKey)
        assertEquals(PillStatus.ACTIVE, next.leaguePills.getValue("NFL").status)
        assertEquals(PillStatus.INACTIVE, next.leaguePills.getValue("NBA").status)
        assertTrue(next.buttons.selectedTeamIds.isEmpty())
    }

    @Test
    fun `a market pill shows only its market's pickables with markets, and ALL shows them all again`() {
        // With no team filter, pill 20 keeps pickable 2 but drops 3, which has no active market.
        val plain = state.copy(buttons = ButtonsState())
        val rebounds = reducer(plain, PillSelectedAction("20"))

        assertEquals(listOf(2), rebounds.pickSelection.filteredPickables)
        assertEquals(PillStatus.ACTIVE, rebounds.marketPills.getValue("20").filterPillStatus)
        assertEquals(PillStatus.INACTIVE, rebounds.filter.allPill.filterPillStatus)
        assertTrue(rebounds.hasActiveFilters)

        // ALL clears the market filter and brings back 1, 2 and 4 in their first order.
        val all = reducer(rebounds, PillSelectedAction("ALL"))
        assertEquals(listOf(1, 2, 4), all.pickSelection.filteredPickables)
        assertEquals(PillStatus.INACTIVE, all.marketPills.getValue("20").filterPillStatus)
        assertEquals(PillStatus.ACTIVE, all.filter.allPill.filterPillStatus)
    }

    @Test
    fun `the lobby shows every row of two of the shown pickables`() {
        // The rows [10, 5] and [9, 36] are different lists with the same hash code.
        val shown = state.copy(pickSelection = board.copy(filteredPickables = listOf(10, 5, 9, 36)))
        // A list's hashCode is 31·(31+a)+b, so both [10, 5] and [9, 36] give 1276. Grouping the
        // four ids into rows of two must still keep both rows, in order.
        assertEquals(listOf(listOf(10, 5), listOf(9, 36)), shown.filteredPicksIds.values.toList())
    }

    @Test
    fun `leaving a market pill that now matches nothing disables it`() {
        // Pill 30 empties the shown list, and its DISABLED status appears only once another pill
        // is chosen.
        val assists = reducer(state.copy(buttons = ButtonsState()), PillSelectedAction("30"))
        assertTrue(assists.pickSelection.filteredPickables.isEmpty())

        val points = reducer(assists, PillSelectedAction("10"))
        assertEquals(PillStatus.DISABLED, points.marketPills.getValue("30").filterPillStatus)
        assertEquals(listOf(1, 4), points.pickSelection.filteredPickables)
    }

    @Test
    fun `live contest entries select their pill unless it is already the chosen one`() {
        val plain = state.copy(buttons = ButtonsState())
        // The entries choose pill 10 as a tap would and show 1 and 4. The same pill a second time
        // leaves the buttons as they were.
        val entries = reducer(plain, LiveContestEntriesAction("10"))
        assertEquals("10", entries.filter.activeFilter)
        assertEquals(listOf(1, 4), entries.pickSelection.filteredPickables)

        val again = reducer(entries, LiveContestEntriesAction("10"))
        assertEquals(entries.filter.filterButtons, again.filter.filterButtons)
        assertEquals("10", again.filter.activeFilter)
    }

    @Test
    fun `the market a link opens the lobby on is chosen once the pickables are in, else every market shows`() {
        val loaded = HomeLoadAction(pickables = board.pickables.values.toList(), activeMarkets = board.activeMarkets)
        // Before any pickables load, MarketOpened only stores its name as pendingFilter.
        val opened = reducer(state.copy(buttons = ButtonsState()), MarketOpened("rebounds"))
        assertEquals("rebounds", opened.pendingFilter)

        // The load matches "rebounds" to the pill named Rebounds, id 20, despite the different
        // case, and clears pendingFilter.
        val rebounds = reducer(opened, loaded)
        assertEquals("20", rebounds.filter.activeFilter)
        assertEquals(listOf(2), rebounds.pickSelection.filteredPickables)
        assertEquals(null, rebounds.pendingFilter)

        // A name that no pill carries falls back to ALL, so every pickable with a market shows.
        val unknown = reducer(reducer(state.copy(buttons = ButtonsState()), MarketOpened("Blocks")), loaded)
        assertEquals("ALL", unknown.filter.activeFilter)
        assertEquals(listOf(1, 2, 4), unknown.pickSelection.filteredPickables)
    }
}
