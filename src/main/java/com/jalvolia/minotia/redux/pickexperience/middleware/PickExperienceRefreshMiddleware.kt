/*
 * Turns the refresh actions into follow-up dispatches that read the current PickExperienceState. A
 * picks refresh re-dispatches the state update with drafted status refreshing and then sends
 * RefreshComplete. A league refresh reloads the league using its id and the contest id.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.LoadLeagueAction
import a6.RefreshComplete
import a6.RefreshLeagueAction
import a6.RefreshPicksAction
import a6.UpdatePickExperienceState
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import a6.PickExperienceState

fun createPickExperienceRefreshMiddleware(): (ReduxStore<Any?>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit = createMiddleware { store, next, action ->
    next(action)
    val dispatch = { anAction: ReduxAction -> store.dispatch(anAction) }
    when (action) {
        is RefreshPicksAction -> {
            // The contest id is taken only when a league is selected. Otherwise, or when the state
            // is another type, it is null.
            dispatch(
                UpdatePickExperienceState(
                    contestId = (store.state as? PickExperienceState)?.selectedLeague?.let { store.state as PickExperienceState }?.contestInfo?.contestId,
                    updateDraftedStatus = true
                )
            )
            dispatch(RefreshComplete)
        }

        is RefreshLeagueAction -> {
            // A missing league gives an empty league id.
            dispatch(
                LoadLeagueAction(
                    (store.state as? PickExperienceState)?.league?.leagueId.orEmpty(),
                    (store.state as PickExperienceState).contestInfo.contestId
                )
            )
        }
    }
    action
}
