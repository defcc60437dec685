/*
 * Watches actions going through a redux store and, for four action types, dispatches a
 * BrazePageEventData tracking event built from the action and the pick-experience state. The state
 * is read once at the start, so every event field comes from that one snapshot. A successful
 * pick-slip submission also runs the supplied callback, and other actions dispatch nothing.
 */
package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.tracking.braze.BrazePageEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import events.BrazePageEventData
import home.HomeLoadAction

/**
 * The store state must be a PickExperienceState, or the cast below throws ClassCastException.
 * updateIsFirstPickSubmission runs only after a successful submission event.
 */
fun createPickExperienceBrazeEventTrackingMiddleware(
    updateIsFirstPickSubmission: () -> Unit
): (Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit = createMiddleware { store, next, action ->
    val state = store.state as PickExperienceState
    val gameSelectionState = state.gameSelection
    val selectionsState = state.selections
    val selectedLineupState = state.lineup
    val dispatch = store.dispatch

    // previousSport below reads the same field, so it always equals currentSport.
    val currentSport = gameSelectionState.selectedSport

    // Dispatch Braze events when certain actions are hit
    when (action) {
        is HomeLoadAction -> { if (action.shouldTrack) {
            // Home loads are tracked only when the action's shouldTrack flag is true.
            dispatch(
                BrazePageEventData(
                    event = BrazePageEvent.HOME_LOAD,
                    sport = currentSport,
                    lineupId = action.lineupId
                )
            )
        }
        }
        is DefaultPromoDetailRepository -> {
            // numPicks is the number of current selection items, so three selections give numPicks
            // = 3.
            dispatch(
                BrazePageEventData(
                    event = BrazePageEvent.PICK_SLIP_LOAD,
                    sport = currentSport,
                    lineupId = selectedLineupState.length,
                    numPicks = selectionsState.items.size,
                )
            )
        }
        is PickSlipSubmitAction -> {
            // Any other result dispatches nothing and skips the callback.
            if (action.result == ActionType.SUCCESS) {
                dispatch(
                    BrazePageEventData(
                        event = BrazePageEvent.PICK_SLIP_REVIEW,
                        screen = EventScreen.PICK_REVIEW,
                        entryId = action.entryId,
                        contestId = action.contestId,
                        contestSport = action.sport,
                        finalizeAction = action.finalizeAction,
                        actionResult = ActionType.SUCCESS,
                        lineupId = action.lineupId,
                        contestName = action.contestName,
                        isFirstPickSubmission = action.isFirstPickSubmission,
                        numPicks = action.pickCount,
                        sportName = action.sportName,
                        entryFee = action.entryFee
                    )
                )

                // This runs after the dispatch, so the event carries the action's own
                // isFirstPickSubmission value.
                updateIsFirstPickSubmission()
            }
        }
        is HomeAwayComparator -> {
            dispatch(
                BrazePageEventData(
                    event = BrazePageEvent.PICK_EXP_CLICK_SPORT_PILL,
                    sport = currentSport,
                    previousSport = gameSelectionState.selectedSport,
                    newSport = action.sport
                )
            )
        }
    }

    // The lambda evaluates to the incoming action unchanged, whether or not an event was
    // dispatched.
    action
}
