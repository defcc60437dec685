/*
 * Builds the pick experience middleware, which turns request actions into repository work. Each
 * handled action is validated synchronously: a missing id or key dispatches an error action at
 * once, otherwise a handler from this package is launched in scope. The handlers report back
 * through store.dispatch. Some of the actions they send are handled by branches here:
 * SelectDraftGroupAction, and the three that handleUpdateAllPlayerPicks sends. Unhandled actions
 * fall into the empty else, and next(action) runs after the when for every action.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.ApiError
import a6.EntryDetailsLoadedAction
import a6.LoadAllPlayerPicksAction
import a6.LoadFilteredPicksAction
import a6.PlayerPicksLoadedAction
import a6.SelectDraftGroupAction
import a6.ShowErrorAction
import a6.UpdateAllPlayerPicksAction
import a6.UpdateDraftGroupSelectionAction
import a6.UpdateSportLeagueSelectionAction
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import w5.PickExperienceRepository

/**
 * Shared log tag for every handler in this package.
 */
internal const val PICK_EXPERIENCE_TAG = "PickExperienceApiMiddleware"

/**
 * Handles the pick experience API calls.
 */
public fun createPickExperienceApiMiddleware(repository: PickExperienceRepository, scope: CoroutineScope): (ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit {
    // Every action is passed on to next after its side effects start, so the reducer still sees
    // it. Network work runs in scope, so this returns before any result is dispatched.
    return createMiddleware<Any> { store, next, action ->
        when (action) {
            is SelectDraftGroupAction -> {
                // Zero is rejected with an entry-details error; any other id, negative included,
                // starts fetchEntryDetails.
                val draftGroupId = action.draftGroupId
                if (draftGroupId == 0) {
                    store.dispatch().invoke(
                        EntryDetailsLoadedAction(
                            error = IllegalArgumentException("Missing a draftGroup ID argument.")
                        )
                    )
                } else {
                    scope.launch { fetchEntryDetails(repository, draftGroupId, store) }
                }
            }

            is UpdateDraftGroupSelectionAction -> {
                val draftGroupId = action.draftGroupId
                // Null and 0 are both rejected; the error goes to the picks slice.
                if (draftGroupId == null || draftGroupId == 0) {
                    store.dispatch().invoke(
                        PlayerPicksLoadedAction(
                            error = ApiError(message = "Missing a draftGroup ID argument.")
                        )
                    )
                } else {
                    scope.launch { handleUpdateDraftGroupSelection(repository, draftGroupId, store) }
                }
            }

            is LoadFilteredPicksAction -> {
                // The key is boxed in a Ref so loadWithSportLeague can overwrite it with the key
                // it resolves from the sport.
                val sportLeagueKey = Ref.ObjectRef<String?>()
                sportLeagueKey.element = action.sportLeagueKey
                // Only the case with neither a key nor a sport is rejected; a sport alone is
                // enough because the loader looks the key up.
                if ((sportLeagueKey.element.isNullOrEmpty()) && action.sport.isNullOrEmpty()) {
                    store.dispatch().invoke(
                        ShowErrorAction(
                            error = IllegalArgumentException("Missing a sportLeagueKey or sport argument.")
                        )
                    )
                } else {
                    scope.launch { loadWithSportLeague(sportLeagueKey, action, repository, store) }
                }
            }

            is LoadAllPlayerPicksAction -> {
                val draftGroupId = action.draftGroupId
                // Only 0 is rejected; a null id passes, and handleUpdateAllPlayerPicks dispatches
                // one when a league has no draft groups.
                if (draftGroupId == 0) {
                    store.dispatch().invoke(
                        PlayerPicksLoadedAction(
                            error = ApiError(message = "Missing a draftGroup ID argument."),
                            draftGroupId = 0
                        )
                    )
                } else {
                    scope.launch { handleLoadAllPlayerPicks(repository, draftGroupId, action, store) }
                }
            }

            is UpdateSportLeagueSelectionAction -> {
                val sportLeagueKey = action.sportLeagueKey
                // An empty key is rejected with a ShowErrorAction instead of starting any request.
                if (sportLeagueKey.isEmpty()) {
                    store.dispatch().invoke(
                        ShowErrorAction(
                            error = IllegalArgumentException("Missing a sportLeagueKey argument.")
                        )
                    )
                } else {
                    scope.launch { handleUpdateSportLeagueSelection(repository, sportLeagueKey, store) }
                }
            }

            is UpdateAllPlayerPicksAction -> {
                val sportLeagueKey = action.sportLeagueKey
                // A non-empty key and a non-null, non-zero current draft group id are both
                // required; a missing id is reported as an entry-details error.
                if (sportLeagueKey.isEmpty()) {
                    store.dispatch().invoke(
                        ShowErrorAction(
                            error = IllegalArgumentException("Missing a sportLeagueKey argument.")
                        )
                    )
                } else {
                    val currentDraftGroupId = action.draftGroupId
                    if (currentDraftGroupId == null || currentDraftGroupId == 0) {
                        store.dispatch().invoke(
                            EntryDetailsLoadedAction(
                                error = IllegalArgumentException("Missing a draftGroup ID argument.")
                            )
                        )
                    } else {
                        // The validated id is passed to the launched handler as a non-null Int.
                        scope.launch {
                            handleUpdateAllPlayerPicks(
                                repository,
                                sportLeagueKey,
                                store,
                                currentDraftGroupId
                            )
                        }
                    }
                }
            }

            else -> {}
        }
        next(action)
    }
}
