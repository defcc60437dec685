/*
 * Exercises each reducer of the pick-experience store as a pure function: every test copies the
 * default PickExperienceState, passes it with one action to one reducer, and asserts on the copy
 * that comes back. Some tests chain calls, feeding one result into the next, so later assertions
 * depend on earlier outputs rather than on shared mutable state. The reducers covered are lineup,
 * lineup summary, edit picks, contest fill rate, search, tooltip and dialog, each with the actions
 * it handles.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.OVER_MAX_DUPLICATES_ALLOWED_INVALID
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID
import com.jalvolia.minotia.model.pickexperience.ValidPlayerStatus
import com.jalvolia.minotia.mypicks.redux.actions.AddToolTipAction
import com.jalvolia.minotia.mypicks.redux.actions.RemoveToolTipAction
import com.jalvolia.minotia.redux.pickexperience.ContestFillRate
import com.jalvolia.minotia.redux.pickexperience.LineupState
import com.jalvolia.minotia.redux.pickexperience.PickCounts
import com.jalvolia.minotia.redux.pickexperience.PlayerPickCount
import com.jalvolia.minotia.redux.pickexperience.SelectionState
import com.jalvolia.minotia.redux.pickexperience.LineupSelectionState
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.minotia.redux.pickexperience.actions.ClearContestFillRateAction
import com.jalvolia.minotia.redux.pickexperience.actions.ClearSearchAction
import com.jalvolia.minotia.redux.pickexperience.actions.AddPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.ContestFillRateUpdated
import com.jalvolia.minotia.redux.pickexperience.actions.DeselectPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.DialogDismissed
import com.jalvolia.minotia.redux.pickexperience.actions.EditPicksFinished
import com.jalvolia.minotia.redux.pickexperience.actions.EditPicksStarted
import com.jalvolia.minotia.redux.pickexperience.actions.FocusPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.ErrorDialogState
import com.jalvolia.minotia.redux.pickexperience.actions.LessSelectionAction
import com.jalvolia.minotia.redux.pickexperience.actions.MoreSelectionAction
import com.jalvolia.minotia.redux.pickexperience.actions.PickExperienceDetailsLoaded
import com.jalvolia.minotia.redux.pickexperience.actions.RemovePlayerAction
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PlayerDetail
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerStatPick
import com.minotia.model.SimplePlayerDetail
import com.minotia.model.PlayerSelectionStatus.LESS_SELECTED
import com.minotia.model.PlayerSelectionStatus.MORE_SELECTED
import com.minotia.model.PlayerSelectionStatus.NOT_SELECTED
import com.minotia.model.Stat
import com.minotia.model.StatCategory
import com.minotia.model.UserLineupRequirements
import com.minotia.state.DialogType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the draft-group store's reducers that Edit Picks runs on. */
class DraftGroupReducersTest {
    /**
     * Default state that each test copies; JUnit builds a fresh instance of the class for every
     * test, so no test sees another's changes.
     */
    private val state = PickExperienceState()

    @Test
    fun lineupPicksFollowTheMoreLessRulesAndTheLock() {
        // With isLocked set, the More action leaves the pick at NOT_SELECTED, while the unlocked
        // state below takes it.
        val locked = state.copy(lineupSelection = LineupSelectionState(isLocked = true))
        assertEquals(NOT_SELECTED, lineupReducer(locked, MoreSelectionAction(7, NOT_SELECTED)).lineup.selections[7])
        assertEquals(MORE_SELECTED, lineupReducer(state, MoreSelectionAction(7, NOT_SELECTED)).lineup.selections[7])
        // More on a pick already at LESS_SELECTED moves it over to MORE_SELECTED rather than
        // clearing it.
        assertEquals(MORE_SELECTED, lineupReducer(state, MoreSelectionAction(7, LESS_SELECTED)).lineup.selections[7])
        // With selectionAllowed false and the pick at MORE_SELECTED, the expected status is
        // NOT_SELECTED.
        assertEquals(NOT_SELECTED, lineupReducer(state, MoreSelectionAction(7, MORE_SELECTED, selectionAllowed = false)).lineup.selections[7])
        assertEquals(LESS_SELECTED, lineupReducer(state, LessSelectionAction(7, MORE_SELECTED)).lineup.selections[7])
    }

    @Test
    fun swappingAndRemovingEditedPicksKeepsCountsAndLineupRulesInStep() {
        // Sets one pick per player, a lineup size of 2 to 3, and a single counter "pts" for statId
        // 5, which both keys below share through their third argument.
        val edit = state.copy(
            lineup = LineupState(requirements = UserLineupRequirements(maximumPicksPerPlayerCount = 1)),
            selection = SelectionState(countRange = Pair(2, 3)),
            counts = PickCounts(mapOf("pts" to PlayerPickCount("pts", statId = 5))),
        )
        val first = PlayerPickKey(1, 10, 5, 100)
        val second = PlayerPickKey(2, 20, 5, 200)
        // One pick is below the lower bound 2 of countRange, so the summary reports
        // UNDER_MINIMUM_LINEUP_COUNT_INVALID; the second add reaches 2 and flips it to valid.
        val one = lineupSummaryReducer(edit, AddPlayerAction(first))
        assertEquals(listOf(UNDER_MINIMUM_LINEUP_COUNT_INVALID), one.selection.validStatuses)
        val two = lineupSummaryReducer(one, AddPlayerAction(second))
        assertEquals(listOf(MINIMUM_LINEUP_COUNT_REACHED_VALID), two.selection.validStatuses)
        // Swapping a pick to the other side keeps its count; removing one gives it back.
        val swapped = lineupSummaryReducer(two, DeselectPlayerAction(second))
        assertEquals(LESS_SELECTED, swapped.selection.entries[second]?.status)
        // Two picks with statId 5 were added, and the deselect leaves the count at 2.
        assertEquals(2, swapped.counts.counts["pts"]?.count)
        val removed = lineupSummaryReducer(swapped, RemovePlayerAction(first))
        // Only the second key is left, the count drops from 2 to 1, and one pick is again under
        // the minimum of 2.
        assertEquals(listOf(second), removed.selection.entries.keys.toList())
        assertEquals(1, removed.counts.counts["pts"]?.count)
        assertEquals(listOf(UNDER_MINIMUM_LINEUP_COUNT_INVALID), removed.selection.validStatuses)
        // A second pick of the same player breaks the per-player limit; edit picks reports it first.
        val duplicate = lineupSummaryReducer(two, AddPlayerAction(PlayerPickKey(1, 10, 6, 300)))
        assertEquals(OVER_MAX_DUPLICATES_ALLOWED_INVALID, duplicate.selection.validStatuses.first())
        assertEquals(ValidPlayerStatus.DUPLICATE_INVALID, duplicate.selection.entries[first]?.validStatus)
        assertTrue(duplicate.selection.isFull)
    }

    @Test
    fun thePickThatLeavesTheLineupOnOneTeamFlagsItsEntriesAtOnce() {
        // Requires two distinct teams, with room for 2 to 3 picks.
        val edit = state.copy(
            lineup = LineupState(requirements = UserLineupRequirements(minimumDistinctTeamCount = 2)),
            selection = SelectionState(countRange = Pair(2, 3)),
        )
        val first = PlayerPickKey(1, 10, 5, 100)
        val one = lineupSummaryReducer(edit, AddPlayerAction(first))
        val two = lineupSummaryReducer(one, AddPlayerAction(PlayerPickKey(2, 20, 5, 200)))
        // The flag lands on the entry added earlier, in the same reducer call that adds the second
        // pick, with no further action needed.
        assertEquals(ValidPlayerStatus.SINGLE_TEAM_INVALID, two.selection.entries[first]?.validStatus)
    }

    @Test
    fun loadedLineupKeepsOnlyFixedStatLinesByKeyAndSavingEndsEditOnlyOnSuccess() {
        // The fixed line's moreDraftableId matches its draftableId 11 and the swappable line's
        // lessDraftableId matches 22, in line with the expected statuses MORE_SELECTED then
        // LESS_SELECTED.
        val fixed = LineupPlayerDetails(fullPlayerDetail = PlayerDetail(playerDkId = 1), draftableId = 11, draftableStatLine = Stat(moreDraftableId = 11))
        val swappable = LineupPlayerDetails(fullPlayerDetail = PlayerDetail(playerDkId = 2), draftableId = 22, draftableStatLine = Stat(lessDraftableId = 22, isStatLineSwappable = true))
        val loaded = editPicksReducer(state, PickExperienceDetailsLoaded("L1", "Lineup", listOf(fixed, swappable))).pickExperienceDetails
        assertEquals(listOf(MORE_SELECTED, LESS_SELECTED), loaded.players.map { it.status })
        // Only the line without isStatLineSwappable is expected in playersByPickKey.
        assertEquals(listOf(fixed), loaded.playersByPickKey.values.toList())
        assertFalse(loaded.isEditing)

        // EditPicksStarted marks the save in progress; both EditPicksFinished calls below start
        // from this saving state.
        val saving = editPicksReducer(state, EditPicksStarted)
        assertTrue(saving.pickExperienceDetails.isSaving)
        // A null lineup id leaves the edit open; a non-null id ends both editing and saving.
        assertTrue(editPicksReducer(saving, EditPicksFinished(null)).pickExperienceDetails.isEditing)
        val saved = editPicksReducer(saving, EditPicksFinished("L1")).pickExperienceDetails
        assertFalse(saved.isEditing || saved.isSaving)
    }

    @Test
    fun fillRateErrorDropsTheMapsAndClearingKeepsThem() {
        val fill = mapOf(3 to 0.5f)
        // With ERROR_PICKSLIP the expected result is ContestFillRate(14, ERROR_PICKSLIP), with no
        // fill map, although the action carried one.
        val error = contestFillRateReducer(state, ContestFillRateUpdated(5, RemainingPlayStatus.ERROR_PICKSLIP, fill)).contestFillRate
        assertEquals(ContestFillRate(14, RemainingPlayStatus.ERROR_PICKSLIP), error)
        val loaded = contestFillRateReducer(state, ContestFillRateUpdated(5, RemainingPlayStatus.SUCCESS_PICKSLIP, fill))
        // Clearing only resets the status to PENDING; the 5 and the fill map from the successful
        // update stay.
        val cleared = contestFillRateReducer(loaded, ClearContestFillRateAction).contestFillRate
        assertEquals(ContestFillRate(5, RemainingPlayStatus.PENDING, fill), cleared)
    }

    @Test
    fun searchFocusKeepsThePlayersStatPicksInStatOrder() {
        fun pick(player: Int, stat: Int, order: Int) = PlayerStatPick(
            simplePlayerDetail = SimplePlayerDetail(playerDkId = player),
            playerStat = Stat(statCategory = StatCategory(statId = stat, sortOrder = order)),
        )
        // Player 1 has stat 5 at sortOrder 2 and stat 7 at sortOrder 1; player 2's stat 6 must be
        // left out.
        val board = state.copy(lineup = LineupState(playerStats = listOf(pick(1, 5, 2), pick(2, 6, 0), pick(1, 7, 1))))
        // Focusing player 1 keeps its two picks sorted by sortOrder, 1 before 2, giving stat ids 7
        // then 5, and stores index 3 as focusedPlayerIndex.
        val focused = searchReducer(board, FocusPlayerAction(playerId = 1, index = 3))
        assertEquals(listOf(7, 5), focused.lineup.searchResults.map { it.statId })
        assertEquals(3, focused.focusedPlayerIndex)
        // ClearSearchAction resets the focused index to null.
        assertNull(searchReducer(focused, ClearSearchAction).focusedPlayerIndex)
    }

    @Test
    fun tooltipsAreAddedEvenTwiceAndRemovedTogether() {
        val tip = com.minotia.state.ToolTipType.values().first()
        // Adding the same tooltip twice keeps both copies rather than deduplicating.
        val twice = pickExperienceToolTipReducer(pickExperienceToolTipReducer(state, AddToolTipAction(tip)), AddToolTipAction(tip))
        assertEquals(listOf(tip, tip), twice.toolTips.items)
        // One remove drops every copy of that tooltip, leaving an empty list.
        assertEquals(emptyList<Any>(), pickExperienceToolTipReducer(twice, RemoveToolTipAction(tip)).toolTips.items)
    }

    @Test
    fun editPicksErrorDialogShowsAndDismissResetsIt() {
        // As createEditPicksMiddleware sends it after a failed resubmit.
        val shown = dialogReducer(state, ErrorDialogState(DialogType.ENTRY_WITHDRAWN, titleRes = 1, messageRes = 2, confirmButtonText = 3)).dialog
        assertTrue(shown.isVisible)
        // confirmButtonText surfaces as positiveButtonRes; the list compares type, title, message
        // and button in that order.
        assertEquals(listOf(DialogType.ENTRY_WITHDRAWN, 1, 2, 3), listOf(shown.type, shown.titleRes, shown.messageRes, shown.positiveButtonRes))
        // Starts from the shown dialog; dismissal hides it, clears titleRes and sets isDismissed.
        val dismissed = dialogReducer(state.copy(dialog = shown), DialogDismissed).dialog
        assertFalse(dismissed.isVisible)
        assertNull(dismissed.titleRes)
        assertTrue(dismissed.isDismissed)
    }
}
