/*
 * Routes each dispatched pick-experience action to validation and background loading. invoke
 * checks the id or key that the action carries. When it is missing, invoke dispatches an
 * error-carrying action straight away. Otherwise it launches a coroutine on the given scope with
 * ioDispatcher, and that coroutine runs a handler or fetcher that dispatches its results back into
 * the same store. The scope and dispatcher are passed on to handlers so they can launch further
 * work, and the nullable pusherClient is passed through untouched.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CloseBottomSheetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.EntrySuggestionLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.GamesLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickExperienceError
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickGroupToggleAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetFilterAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TogglePausedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SportOpened
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.UpdateAllPickablesAction

/**
 * The main middleware lambda for the Pick Experience page. It will be run with every dispatched action
 * and will kick off the coroutines needed to populate the redux state with the appropriate data from the api.
 */
internal class PickExperienceMiddlewareLambda(
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineContext,
    private val repository: PickExperienceRepository,
    private val pusherClient: PusherClient?
) : (Store<Any>, (ReduxAction) -> Unit, ReduxAction) -> ReduxAction {

    override fun invoke(store: Store<Any>, next: (ReduxAction) -> Unit, action: ReduxAction): ReduxAction {
        // Actions of any other type match no branch and pass through with no side effect.
        when (action) {
            is UpdateAllPickablesAction -> {
                val sportLeagueKey = action.sportLeagueKey
                // An empty key stops here with a GamesLoadedAction error, and neither the pick
                // group check nor any loading happens.
                if (sportLeagueKey.isEmpty()) {
                    store.dispatch.invoke(
                        GamesLoadedAction(
                            IllegalArgumentException("Missing a sportLeagueKey or sport argument.")
                        )
                    )
                } else {
                    // A null or zero pickGroupId becomes null through takeIf and lands in the run
                    // branch. For example, 0 dispatches the entry suggestion error, while 42
                    // launches the update. launch returns a non-null Job, so the elvis fires only
                    // for those invalid ids.
                    action.pickGroupId?.takeIf { it != 0 }?.let { pickGroupId ->
                        scope.launch(ioDispatcher) {
                            handleUpdateAllPickables(repository, sportLeagueKey, store, pickGroupId)
                        }
                    } ?: run {
                        store.dispatch.invoke(
                            EntrySuggestionLoadedAction(
                                exception = IllegalArgumentException("Missing a pickGroup ID argument."),
                            )
                        )
                    }
                }
            }
            is ClearLineupAction -> {
                val sportLeagueKey = action.sportLeagueKey
                if (sportLeagueKey.isEmpty()) {
                    store.dispatch.invoke(
                        GamesLoadedAction(IllegalArgumentException("Missing a sportLeagueKey or sport argument."))
                    )
                } else {
                    // A cleared lineup hands the key to the pick-group-based selection handler,
                    // together with the pusher client, scope and dispatcher.
                    scope.launch(ioDispatcher) {
                        handleUpdateSportLeagueSelectionUsingPickGroup(
                            store,
                            repository,
                            pusherClient,
                            sportLeagueKey,
                            scope,
                            ioDispatcher
                        )
                    }
                }
            }
            is ResetFilterAction -> {
                // Null and 0 are both rejected here with a HomeLoadAction error.
                action.pickGroupId?.takeIf { pickGroupId ->
                    pickGroupId != 0
                } ?: run {
                    store.dispatch.invoke(
                        HomeLoadAction(
                            PickExperienceError("Missing a pickGroup ID argument.")
                        )
                    )
                    // Returning early keeps the launch below from running for a rejected id.
                    return action
                }
                scope.launch(ioDispatcher) {
                    // The id is read again inside the coroutine. If it is null there, the launch
                    // block returns without calling the handler.
                    handleUpdatePickGroupSelection(
                        store,
                        repository,
                        pusherClient,
                        action.pickGroupId ?: return@launch,
                        scope,
                        ioDispatcher
                    )
                }
            }
            is PickGroupToggleAction -> {
                // Only 0 is rejected here. Any other id starts EntryDetailsFetcher, which
                // dispatches its own success or error actions.
                if (action.pickGroupId == 0){
                    store.dispatch.invoke(
                        EntrySuggestionLoadedAction(
                            exception = IllegalArgumentException(
                                "Missing a pickGroup ID argument."
                            )
                        )
                    )
                } else {
                    scope.launch(ioDispatcher) {
                        EntryDetailsFetcher(
                            repository,
                            action.pickGroupId,
                            store,
                            action
                        )()
                    }
                }
            }
            is TogglePausedAction -> {
                val sportLeagueKey = action.sportLeagueKey
                // The error needs both values to be null or empty. For example, an empty key with
                // a non-empty sport still launches the load and passes the empty key on.
                if (sportLeagueKey.isNullOrEmpty() && (action.sport.isNullOrEmpty())) {
                    store.dispatch.invoke(
                        GamesLoadedAction(
                            IllegalArgumentException("Missing a sportLeagueKey or sport argument.")
                        )
                    )
                } else {
                    scope.launch(ioDispatcher) {
                        // The whole action is passed along with its key, so the loader also
                        // receives the sport and the other fields.
                        loadAllPickablesWithSportLeague(action.sportLeagueKey, action, repository, store, pusherClient, scope, ioDispatcher)
                    }
                }
            }
            // The lobby opened on a league (by key, or by sport abbreviation) and maybe a pick group.
            is SportOpened -> invoke(store, next, TogglePausedAction(sportLeagueKey = action.sportLeagueKey, sport = action.sport, leagueAbbreviation = action.sport, draftGroupId = action.pickGroupId))
            is CloseBottomSheetAction -> {
                val pickGroupId = action.pickGroupId
                // Unlike the other branches, this one accepts a null pickGroupId and hands it to
                // handleLoadAllPickables as null. Only 0 leads to the HomeLoadAction error, which
                // carries pickGroupId 0.
                if (pickGroupId == null || pickGroupId != 0) {
                    scope.launch(ioDispatcher) {
                        handleLoadAllPickables(store, repository, pusherClient, pickGroupId, scope, ioDispatcher)
                    }
                } else {
                    store.dispatch.invoke(
                        HomeLoadAction(
                            PickExperienceError("Missing a pickGroup ID argument."),
                            pickGroupId = 0
                        )
                    )
                }
            }
        }
        // next is never called in this method, and every branch returns the action exactly as
        // received.
        return action
    }
}
