/*
 * These tests check the Edit Picks rules on a bare store built from editPicksReducer and
 * lineupSummaryReducer, with no UI. The store starts from a full two-pick selection, and
 * SaveLineupAction records the same two ids as the saved lineup. Each test dispatches actions or
 * copies state, then reads UpdateButtonEnabledSelector, SubmitLoadingSelector or
 * CloseEditPicksSelector.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.redux.pickexperience.LineupPlayerEntry
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.SelectionState
import com.jalvolia.minotia.redux.pickexperience.actions.AddPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.RemovePlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.SaveLineupAction
import com.jalvolia.minotia.redux.pickexperience.actions.SetEditLineupError
import com.jalvolia.minotia.redux.pickexperience.actions.SubmitEditLineup
import com.jalvolia.minotia.redux.pickexperience.reducers.editPicksReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.lineupSummaryReducer
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus.MORE_SELECTED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules Edit Picks rests on, through the draft-group store's reducers and the screen's
 * selectors: a two-pick lineup (J. Tatum more, L. James more) opened for edit.
 */
class EditPicksStoreTest {
    /**
     * The last argument matches the ids that SaveLineupAction and SubmitEditLineup are given.
     */
    private val tatum = PlayerPickKey(1, 10, 5, 700111)
    private val james = PlayerPickKey(2, 20, 5, 700211)
    /**
     * davis is not in the saved lineup, so having it in the entries counts as a change.
     */
    private val davis = PlayerPickKey(3, 20, 5, 700311)

    /**
     * Each test gets a fresh store. isFull, together with a countRange of 2 to 2, makes two picks
     * both the minimum and the maximum.
     */
    private val store = createStore(
        combineReducers(editPicksReducer, lineupSummaryReducer),
        PickExperienceState(
            selection = SelectionState(
                entries = listOf(tatum, james).associateWith { LineupPlayerEntry(it, MORE_SELECTED) },
                isFull = true,
                validStatuses = listOf(ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID),
                countRange = 2 to 2,
            ),
        ),
        null,
    ).also { it.dispatch(SaveLineupAction(listOf(700111, 700211), 101)) }

    @Test
    fun `Update is enabled only once a saved pick is swapped for another`() {
        // Nothing has changed yet, so Update stays off.
        assertFalse(UpdateButtonEnabledSelector(store.state))

        // Removing a saved pick alone does not enable Update.
        store.dispatch(RemovePlayerAction(james))
        assertFalse(UpdateButtonEnabledSelector(store.state)) // one pick: under the minimum
        // Adding davis brings the count back to 2 with a set that differs from the saved ids.
        store.dispatch(AddPlayerAction(davis))

        assertTrue(UpdateButtonEnabledSelector(store.state))
    }

    @Test
    fun `Update is enabled once a pick is added beside the saved ones`() {
        // The state is copied rather than dispatched, because a full lineup ignores
        // AddPlayerAction, as the next test shows.
        val withDavis = store.state.selection.copy(entries = store.state.selection.entries + (davis to LineupPlayerEntry(davis, MORE_SELECTED)))

        assertTrue(UpdateButtonEnabledSelector(store.state.copy(selection = withDavis)))
    }

    @Test
    fun `a full lineup takes no further pick`() {
        store.dispatch(AddPlayerAction(davis))

        // The entries stay the saved pair, which is why Update stays off.
        assertEquals(setOf(tatum, james), store.state.selection.entries.keys)
        assertFalse(UpdateButtonEnabledSelector(store.state))
    }

    @Test
    fun `a sent update closes Edit Picks, a failed one keeps it open`() {
        // Submitting sets the loading flag at once.
        store.dispatch(SubmitEditLineup("lineup-1", listOf(700111, 700311)))
        assertTrue(SubmitLoadingSelector(store.state))

        // An error keeps Edit Picks open.
        store.dispatch(SetEditLineupError(Throwable("Entry withdrawn")))
        assertFalse(CloseEditPicksSelector(store.state))
        // After the error is cleared with null, the final assertion expects loading off and the
        // close selector true.
        store.dispatch(SetEditLineupError(null))

        assertEquals(false to true, SubmitLoadingSelector(store.state) to CloseEditPicksSelector(store.state))
    }
}
