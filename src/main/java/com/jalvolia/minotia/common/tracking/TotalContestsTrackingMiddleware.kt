/*
 * Redux middleware that turns total-contests actions into tracking events. A load action is copied
 * field by field into an EventData that is dispatched through the store, and a clear action
 * dispatches an empty EventData.
 */
package com.jalvolia.minotia.common.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.createMiddleware
import totalcontests.ClearTotalContestsAction
import totalcontests.LoadTotalContestsAction
import trackingevents.EventData

// Dispatches tracking events for total-contests actions and hands the action back unchanged.
fun createTotalContestsTrackingMiddleware() = createMiddleware<Any?> { store, next, action ->
    val dispatch = store.dispatch

    // Any other action type matches no branch and produces no event.
    when (action) {
        is LoadTotalContestsAction -> {
            val totalContestsActionName = TotalContestsEventAction.LOAD_TOTAL_CONTESTS
            // A null count leaves capacity null rather than the text "null", while a count of 12
            // becomes "12".
            dispatch(
                EventData(
                    topMetadata = action.sourceId,
                    actionType = ActionType.LOAD,
                    screenName = action.screenName,
                    subArea = EventSubArea.TOTAL_CONTESTS,
                    selectedAction = action.label,
                    actionName = totalContestsActionName,
                    position = action.position,
                    entryFee = action.section,
                    capacity = action.count?.toString(),
                    contestName = action.detail,
                    totalContestsValue = action.total
                )
            )
        }
        is ClearTotalContestsAction -> dispatch(EventData())
    }

    // The lambda's result is the incoming action itself, whichever branch ran.
    action
}
