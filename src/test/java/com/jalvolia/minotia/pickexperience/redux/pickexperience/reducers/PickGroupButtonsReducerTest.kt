/*
 * Calls pickGroupButtonsReducer directly on a state with two pick groups. Group 101 is active and
 * selected, and group 201 holds one game between BOS and LAL. Choosing a group and toggling a
 * group's competitions list are checked separately.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo
import com.jalvolia.minotia.pickexperience.redux.pickexperience.GameSelectorState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectGroupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TogglePillAction
import com.minotia.model.Competition
import com.minotia.model.Team
import org.junit.Assert.assertEquals
import org.junit.Test

/** The pick group sheet's reducer: choosing a pick group and opening its competitions list. */
class PickGroupButtonsReducerTest {
    /**
     * In competition 7 BOS is away and LAL is home, and the team buttons list them in that order.
     */
    private val game = Competition(competitionId = 7, awayTeam = Team(abbreviation = "BOS", teamId = 1), homeTeam = Team(abbreviation = "LAL", teamId = 2))
    private val state = PickExperienceState(
        gameSelector = GameSelectorState(
            competitionButtons = mapOf(
                101 to CompetitionInfo(101, filterPillStatus = PillStatus.ACTIVE),
                201 to CompetitionInfo(201, competitions = listOf(game), gameIndex = 1),
            ),
            selectedCompetitionId = "101",
        )
    )

    @Test
    fun `choosing a pick group makes it the only active one and lists its teams and games`() {
        // Choosing 201 moves the ACTIVE status from 101 to 201. It also fills the team buttons and
        // the per-game selection map, keyed by competition id 7, from 201's competitions.
        val next = pickGroupButtonsReducer(state, SelectGroupAction(state.gameSelector.competitionButtons.getValue(201)))

        assertEquals(201, next.pickGroupId)
        assertEquals(PillStatus.INACTIVE, next.gameSelector.competitionButtons.getValue(101).status)
        assertEquals(PillStatus.ACTIVE, next.gameSelector.competitionButtons.getValue(201).status)
        assertEquals(listOf("BOS", "LAL"), next.buttons.teamButtons.values.map { it.shortName })
        assertEquals(setOf(7), next.buttons.teamSelectionDictionary.keys)
    }

    @Test
    fun `opening a pick group's list closes the one open before, and opening it again closes it`() {
        // Toggling 101 and then 201 leaves 201 as the open key and closes 101's subtext. Keys are
        // strings, unlike the integer group ids.
        val opened101 = pickGroupButtonsReducer(state, TogglePillAction(state.gameSelector.competitionButtons.getValue(101)))
        val opened201 = pickGroupButtonsReducer(opened101, TogglePillAction(opened101.gameSelector.competitionButtons.getValue(201)))
        assertEquals("201", opened201.gameSelector.selectedKey)
        assertEquals(false, opened201.gameSelector.competitionButtons.getValue(101).subtextDate.value)

        // A second toggle on 201 clears selectedKey and closes 201's own subtext.
        val closed = pickGroupButtonsReducer(opened201, TogglePillAction(opened201.gameSelector.competitionButtons.getValue(201)))
        assertEquals("", closed.gameSelector.selectedKey)
        assertEquals(false, closed.gameSelector.competitionButtons.getValue(201).subtextDate.value)
    }
}
