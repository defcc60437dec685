/*
 * Builds a middleware that turns five kinds of pick-review actions into analytics events. Each
 * event is an EventData sent through the store's own dispatch, here called track. Tracking always
 * happens before the original action goes on to next. The three modal actions read their fields
 * from a nested info object, while the submit and click actions carry those fields directly.
 */
package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.createMiddleware
import analytics.EventData

// Dispatches a tracking event for each pick slip finalize action and hands the action back unchanged.
internal fun createPickSlipFinalizeTrackingMiddleware() = createMiddleware<Any> { store, next, action ->
    val track = store.dispatch
    // The when has no else branch, so an action of any other type produces no event and simply
    // reaches next. Every branch sets page to "pick_review", but the projection-change close uses
    // the PROJECTION_CHANGES screen. Submit copies its eventType from action.type, and the other
    // branches fix it to LOAD or CLICK. pickCount comes from pickId except in submit. A playerIds
    // list of 12 and 7 becomes the id "12,7", and a null list or position leaves id or pickSlot
    // null through the safe calls.
    when (action) {
        is PickSlipSubmitAction ->
            track(
                EventData(
                    page = "pick_review",
                    event = action.event,
                    screen = EventScreen.PICK_REVIEW,
                    eventType = action.type,
                    pickSlot = action.entryId.toString(),
                    contestId = action.contestId,
                    sessionId = action.sessionId,
                    pickCount = action.pickCount,
                    rank = action.rank,
                    payout = action.amount,
                    actionLabel = action.label,
                    actionDetails = action.detail
                )
            )
        is PickUnavailableModalLoadAction ->
            track(
                EventData(
                    page = "pick_review",
                    event = PickSlipFinalizeEventAction.LOAD_PICK_UNAVAILABLE_MODAL,
                    screen = EventScreen.PICK_REVIEW,
                    eventType = ActionType.LOAD,
                    contestId = action.info.contestId,
                    pickCount = action.info.pickId,
                    id = action.info.playerIds?.joinToString(","),
                    pickSlot = action.info.position?.toString(),
                    reason = action.info.message
                )
            )

        is PickSlipClickAction ->
            track(
                EventData(
                    page = "pick_review",
                    event = action.event,
                    screen = EventScreen.PICK_REVIEW,
                    area = action.area,
                    eventType = ActionType.CLICK,
                    contestId = action.contestId,
                    pickCount = action.pickId,
                    pickSlot = action.position?.toString(),
                    sessionId = action.sessionId,
                    payout = action.amount,
                    buttonLabel = action.label
                )
            )

        is ProjectionChangeModalCloseAction ->
            track(
                EventData(
                    page = "pick_review",
                    event = PickSlipFinalizeEventAction.CLICK_X_PROJECTION_CHANGE_MODAL,
                    screen = EventScreen.PROJECTION_CHANGES,
                    area = EventSubArea.PROJECTION_CHANGE,
                    eventType = ActionType.CLICK,
                    contestId = action.info.contestId,
                    id = action.info.playerIds?.joinToString(","),
                    pickCount = action.info.pickId,
                    pickSlot = action.info.position?.toString(),
                    reason = action.info.message
                )
            )

        is PickUnavailableModalCloseAction ->
            track(
                EventData(
                    page = "pick_review",
                    event = PickSlipFinalizeEventAction.CLICK_X_PICK_UNAVAILABLE_MODAL,
                    screen = EventScreen.PICK_REVIEW,
                    area = EventSubArea.PICK_UNAVAILABLE,
                    eventType = ActionType.CLICK,
                    contestId = action.info.contestId,
                    id = action.info.playerIds?.joinToString(","),
                    pickCount = action.info.pickId,
                    pickSlot = action.info.position?.toString(),
                    reason = action.info.message
                )
            )
    }
    // The action itself is passed on to next, so later middleware and the reducer
    // receive it after any tracking event has been dispatched.
    next(action)
}
