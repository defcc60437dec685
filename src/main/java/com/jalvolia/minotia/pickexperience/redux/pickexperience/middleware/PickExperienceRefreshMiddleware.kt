/*
 * Turns two refresh actions into follow-up dispatches and returns the incoming action unchanged.
 * For a user-lineups action it reads the contest, active board, filter label and selected pick
 * button values from the state and dispatches them in a pause action. It then signals refresh
 * completion and clears the environment's refreshing flag. For a refresh-lineups action it
 * dispatches a lineup selection built from the current contest and lineup ids.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceEnvironment
import com.jalvolia.redux.createMiddleware
import u4.PickExperienceState
import u5.RefreshCompleteAction
import v4.RefreshLineupsAction
import v4.SetUserLineupAction
import v4.TogglePausedAction
import v4.UserLineupsAction

/**
 * Handles the refresh-related actions of the pick experience store.
 */
@Suppress("ReturnCount")
internal fun createPickExperienceRefreshMiddleware(
    environment: PickExperienceEnvironment
) = createMiddleware<Any> { store, next, action ->
    val dispatch = store.dispatcher()
    when {
        action is UserLineupsAction -> {
            val state = store.state as PickExperienceState
            // The board id is sent only while a contest is set; with no contest the pause action
            // carries null.
            val activeBoardId =
                if (state.contest != null) state.lineupState.id else null
            val gameSelection = state.gameSelection
            val activeFilterLabel = state.pickFilter.let {
                it.filters[it.selectedFilter]?.label
            }
            // Keeps only buttons whose keys are selected and unwraps each one's value, e.g.
            // buttons a, b, c with b selected give one value.
            val selectedPickButtons = state.buttonsState.let { buttonsState ->
                buttonsState.buttons
                    .filterKeys { it in buttonsState.selectedKeys }
                    .map { it.value.value }
            }
            // Pause pusher refreshes.
            dispatch(
                TogglePausedAction(
                    contestId = gameSelection.contestId,
                    activeBoardId = activeBoardId,
                    activeFilterLabel = activeFilterLabel,
                    pausePusherRefresh = true,
                    activePickMarketIds = selectedPickButtons
                )
            )
            dispatch(RefreshCompleteAction)
            environment.setRefreshing(false)
        }
        action is RefreshLineupsAction -> {
            // A missing contest id falls back to an empty string, but the lineup id uses a hard
            // cast, so a state of another type throws.
            dispatch(SetUserLineupAction(
                (store.state as? PickExperienceState)?.gameSelection?.contestId ?: "",
                (store.state as PickExperienceState).lineupState.id
            ))
        }
        else -> Unit
    }
    action
}
