/*
 * A Hilt view model that owns Edit Picks' redux store and replaces it when a different lineup
 * opens or the current edit was closed. `open` builds a fresh store sized to the lineup and
 * dispatches the player load. It then waits until every pick is selected or a dialog shows, and on
 * success saves the loaded lineup as the baseline. `store` has a private setter, so a reference
 * taken earlier keeps the old store, while `environment` always returns the current one.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.SelectionState
import com.jalvolia.minotia.redux.pickexperience.EditState
import com.jalvolia.minotia.redux.pickexperience.actions.LoadLineupPlayerDetails
import com.jalvolia.minotia.redux.pickexperience.actions.SaveLineupAction
import com.jalvolia.minotia.redux.pickexperience.middleware.createEditPicksMiddleware
import com.jalvolia.minotia.redux.pickexperience.reducers.dialogReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.editPicksReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.lineupSummaryReducer
import com.jalvolia.minotia.repository.PickExperienceRepository
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import kotlinx.coroutines.flow.first
import com.minotia.api.MinoTiaEntryService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The draft-group store Edit Picks runs on (the edit, lineup-summary and dialog reducers over
 * [PickExperienceState], [createEditPicksMiddleware] on the app's entry and draft-group services).
 * Edit Picks and its board read it as [store]; the board reads it as [environment] too.
 */
@HiltViewModel
class EditPicksViewModel @Inject constructor(
    private val service: MinoTiaEntryService,
    private val repository: PickExperienceRepository,
) : ViewModel() {
    /**
     * Starts as a placeholder with zero picks and no lineup key, so the first open of a real
     * lineup replaces it.
     */
    var store: ReduxStore<PickExperienceState> = newStore(0, "")
        private set

    /**
     * A getter, so reading it after a reopen returns the new store.
     */
    val environment: ReduxStore<PickExperienceState> get() = store

    /**
     * Opens the user lineup [userLineupKey], its picks [draftableIds] of draft group [draftGroupId],
     * for edit: on a fresh store (unless this lineup is already opening or open) the players load
     * selected, and the lineup as loaded is saved as the one an update is measured against. The
     * lineup keeps its number of picks (nothing loads the draft group's rules). Returns false
     * when the players could not be loaded.
     */
    suspend fun open(userLineupKey: String, draftGroupId: Int, draftableIds: List<Int>): Boolean {
        // Reopening the same lineup while its edit is still open reuses the store and skips the
        // load, then waits on its current state.
        if (store.state.editState.userLineupKey != userLineupKey || store.state.editState.closeEditPicks) {
            store = newStore(draftableIds.size, userLineupKey)
            store.dispatch(LoadLineupPlayerDetails(draftGroupId, draftableIds))
        }
        // Suspends until the selection holds as many entries as ids were given, or a dialog shows,
        // so five ids wait for five entries. A load that ends with fewer entries and no dialog
        // leaves this waiting.
        val loaded = store.stateFlow.first { it.selection.entries.size == draftableIds.size || it.dialog.isVisible }
        // A visible dialog counts as failure, and no baseline is saved.
        if (loaded.dialog.isVisible) return false
        // The baseline is saved only after the load, from the same ids and draft group that were
        // opened.
        store.dispatch(SaveLineupAction(draftableIds, draftGroupId))
        return true
    }

    /**
     * The count range starts with both bounds at the opening size, so 5 picks give (5, 5). The
     * middleware is cast to this store's state type without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun newStore(picks: Int, userLineupKey: String): ReduxStore<PickExperienceState> = createStore(
        combineReducers(editPicksReducer, lineupSummaryReducer, dialogReducer),
        PickExperienceState(selection = SelectionState(countRange = picks to picks), editState = EditState(userLineupKey = userLineupKey)),
        applyMiddleware(listOf(createEditPicksMiddleware(viewModelScope, service, repository) as Middleware<PickExperienceState>)),
    )
}
