/*
 * Checks DraftableIdsSelector over a store built from editPicksReducer and lineupSummaryReducer,
 * with a selection range of exactly two picks and no middleware. Once the lineup details load, the
 * selector gives each pick's current draftable id. After a pick is deselected, which flips it to
 * less, that pick's id becomes its stat line's less id.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.SelectionState
import com.jalvolia.minotia.redux.pickexperience.actions.DeselectPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.LineupPlayerDetailsLoaded
import com.jalvolia.minotia.redux.pickexperience.reducers.editPicksReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.lineupSummaryReducer
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PlayerDetail
import com.minotia.model.Stat
import com.minotia.model.StatCategory
import com.minotia.model.Team
import org.junit.Assert.assertEquals
import org.junit.Test

/** The draftable ids Update sends: each pick's id on the side it is picked now. */
class EditPicksDraftableIdsTest {
    // A stat line of another competition than the player's next one, as the lineup details come.
    private fun player(id: Int, more: Int, picked: Int) = LineupPlayerDetails(
        fullPlayerDetail = PlayerDetail(playerDkId = id, displayName = "P$id", team = Team(teamId = 10 + id)),
        draftableId = picked,
        draftableStatLine = Stat(statCategory = StatCategory(statId = 1), moreDraftableId = more, lessDraftableId = more + 1, competitionId = 77),
    )

    @Test
    fun `a pick flipped to less is sent with its less id, the others with their own`() {
        val store = createStore(
            combineReducers(editPicksReducer, lineupSummaryReducer),
            PickExperienceState(selection = SelectionState(countRange = 2 to 2)),
            null,
        )
        // This player is picked on its more id, 700111.
        val tatum = player(9001, 700111, 700111)
        // Map keys are the picked ids; the second player is on its less side, since 700212 is
        // 700211 plus one.
        store.dispatch(LineupPlayerDetailsLoaded(details = mapOf(700111 to tatum, 700212 to player(9002, 700211, 700212))))
        assertEquals(listOf(700111, 700212), DraftableIdsSelector(store.state))

        // Flips the first pick from more to less and leaves the second untouched.
        store.dispatch(DeselectPlayerAction(tatum.getPickKey()))

        // Trace: 700111 on more becomes its less id, 700111 + 1 = 700112; 700212 is unchanged, and
        // the order stays the same.
        assertEquals(listOf(700112, 700212), DraftableIdsSelector(store.state))
    }
}
