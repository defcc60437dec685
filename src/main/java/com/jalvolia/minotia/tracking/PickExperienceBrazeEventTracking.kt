/*
 * Redux middleware that turns page-load actions and successful pick submissions into BrazeEvent
 * dispatches. Each action is first passed on with next, and only then is the store's state cast to
 * PickExperienceState and read for the lineup id, pick counts and header contest id.
 * HomeLoadAction sends an event only when isFirstLoad is set. PickSubmitAction sends one only on
 * ActionType.SUCCESS, after which the caller's updateIsFirstPickSubmission callback runs.
 */
package com.jalvolia.minotia.tracking

import pickexperience.HomeLoadAction
import pickexperience.PickExperienceState
import com.jalvolia.minotia.tracking.braze.BrazePageEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import trackingevents.BrazeEvent
import picksubmit.PickSubmitAction

fun createPickExperienceBrazeEventTrackingMiddleware(
    updateIsFirstPickSubmission: () -> Unit
): (ReduxStore<Any?>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit = createMiddleware { store, next, action ->
    next(action)
    // State is read after next(action), so pick counts and lineup ids come from the state the
    // store holds once the action has been passed on; a state of any other type makes this cast
    // throw ClassCastException.
    val state = store.state as PickExperienceState
    // The header's contestId is sent as entryId for the three load events; the submit event uses
    // the action's own fields instead.
    val entryId = state.header.contestId
    val dispatch = store.dispatcher()

    // The when has no else branch, so any other action passes through with no event.
    when (action) {
        is HomeLoadAction -> {
            // Home Load event is only sent when the load is flagged as the first one.
            if (action.isFirstLoad) {
                dispatch(
                    BrazeEvent(
                        eventType = BrazePageEvent.HOME_LOAD,
                        lineupId = action.draftGroupId,
                        entryId = entryId
                    )
                )
            }
        }
        is PickSlipLoadAction -> dispatch(
            BrazeEvent(
                eventType = BrazePageEvent.PICK_SLIP_LOAD,
                lineupId = state.lineup.lineupId,
                pickCount = state.pickSlip.picks.size,
                entryId = entryId
            )
        )
        is FinalizeReceiptLoadAction -> dispatch(
            BrazeEvent(
                eventType = BrazePageEvent.FINALIZE_RECEIPT_LOAD,
                lineupId = state.lineup.lineupId,
                pickCount = state.finalizeReceipt.players.size,
                entryId = entryId
            )
        )
        is PickSubmitAction -> {
            // Non-success submit action types send nothing and leave the first-pick callback
            // uncalled.
            if (action.actionType == ActionType.SUCCESS) {
                dispatch(
                    BrazeEvent(
                        eventType = BrazePageEvent.PICK_SLIP_REVIEW,
                        eventAction = action.eventAction,
                        eventScreen = EventScreen.PICK_SUBMIT,
                        lineupId = action.lineupId,
                        pickCount = action.pickCount,
                        contestId = action.contestId,
                        entryCount = action.entryCount,
                        draftGroupId = action.draftGroupId,
                        sport = action.sport,
                        contestName = action.contestName,
                        entryFee = action.entryFee,
                        actionType = action.actionType,
                        isFirstPick = action.isFirstPick
                    )
                )
                // Runs after dispatch, so the event keeps the action's isFirstPick value from
                // before this update.
                updateIsFirstPickSubmission()
            }
        }
    }
    // The action itself is the block's result.
    action
}
