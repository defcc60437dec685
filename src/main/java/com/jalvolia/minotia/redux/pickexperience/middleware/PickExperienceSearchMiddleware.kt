/*
 * Undoes a search once CancelSearchAction has reached the reducers, but only when the state is a
 * PickExperienceState. It resets the search results and restores the team and stat filters under
 * the current filter key.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.CancelSearchAction
import a6.ClearTeamFiltersAction
import a6.PickExperienceState
import a6.ResetSearchResults
import a6.SelectAllStatFiltersAction
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware

fun createCancelSearchMiddleware(): (ReduxStore<Any?>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit = createMiddleware { store, next, action ->
    next(action)
    // The state is read after next, so it already reflects the cancel action.
    val state = store.state
    val dispatch = { anAction: ReduxAction -> store.dispatch(anAction) }
    when {
        action is CancelSearchAction && state is PickExperienceState -> {
            dispatch(ResetSearchResults(state.searchState.query))
            with(state.filters) {
                dispatch(ClearTeamFiltersAction(filterKey))
                dispatch(SelectAllStatFiltersAction(filterKey))
            }
        }
    }
    action
}
