/*
 * Checks teamFiltersReducer on a hand-built PickExperienceState with two team buttons and two
 * pickables, each tied to one team through its only entity's next competition. TeamsOpened carries
 * team abbreviations. The reducer is expected to turn them into team ids through the buttons, mark
 * those ids as selected, and keep only those teams' pickables in filteredPickables. An empty list
 * brings back every pickable in id order.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.common.model.competition.PickableCompetition
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pickable.PickableEntity
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.model.pickexperience.TeamButton
import com.jalvolia.minotia.pickexperience.redux.pickexperience.ButtonsState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupState2
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TeamsOpened
import com.minotia.model.Team
import org.junit.Assert.assertEquals
import org.junit.Test

/** The route's teams (TeamsOpened) filter the lobby's pickables as the filters sheet does. */
class TeamFiltersReducerTest {
    /**
     * Links a pickable to teamId only through its single entity's next competition, which is the
     * path the reducer follows from pickable to team.
     */
    private fun pickable(id: Int, teamId: Int) =
        Pickable(pickableId = id, pickableEntities = listOf(PickableEntity(nextCompetition = PickableCompetition(team = Team(teamId = teamId)))))

    private val state = PickExperienceState(
        buttons = ButtonsState(teamButtons = listOf(TeamButton("BOS", teamId = 2), TeamButton("LAL", teamId = 13)).associateBy { it.id }),
        pickSelection = LineupState2(
            pickables = listOf(pickable(1, 2), pickable(2, 13)).associateBy { it.pickableId },
            activeMarkets = mapOf(1 to listOf(ActiveMarket()), 2 to listOf(ActiveMarket())),
        ),
    )

    @Test
    fun `the route's team narrows the shown pickables to its own and no team shows them all`() {
        val narrowed = teamFiltersReducer(state, TeamsOpened(listOf("LAL")))
        assertEquals(listOf(2), narrowed.pickSelection.filteredPickables)
        assertEquals(setOf(13), narrowed.buttons.selectedTeamIds)

        // This runs on the already narrowed state, so the empty list has to clear the earlier
        // selection rather than start from an unfiltered state.
        assertEquals(listOf(1, 2), teamFiltersReducer(narrowed, TeamsOpened(emptyList())).pickSelection.filteredPickables)
    }
}
