/*
 * Builds a Redux middleware that turns finalize-receipt screen and click actions into analytics
 * events. Every action goes to next first, so the rest of the chain sees it before any tracking
 * event exists. A ScreenEventAction or ClickEventAction is then copied into an AnalyticsEvent and
 * sent through the store's own dispatch, and any other action passes with no extra dispatch.
 */
package com.jalvolia.minotia.tracking.common.pickslip

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import com.jalvolia.minotia.tracking.common.EventData as AnalyticsEvent
import com.jalvolia.minotia.tracking.common.pickslip.ClickEventAction
import com.jalvolia.minotia.tracking.common.pickslip.ScreenEventAction

internal fun createPickSlipFinalizeTrackingMiddleware(): (ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    createMiddleware { store, next, action ->
        next(action)
        val dispatch = store.dispatch
        when (action) {
            is ScreenEventAction -> {
                // Screen events keep the action's own actionType and also send rank, contest name
                // and contest id, which the click branch leaves out.
                dispatch(
                    AnalyticsEvent(
                        eventName = "finalize_receipt",
                        actionType = action.actionType,
                        eventArea = EventScreen.FINALIZE_RECEIPT,
                        eventAction = action.eventAction,
                        label = action.label,
                        position = action.position,
                        count = action.count?.toString(),
                        entryId = action.entryId,
                        amount = action.amount,
                        rank = action.rank,
                        contestName = action.contestName,
                        contestId = action.contestId,
                    )
                )
            }

            is ClickEventAction -> {
                // Click events always use ActionType.CLICK and add the sub-area; count is turned
                // into a string only when present, so 3 becomes "3" and null stays null.
                dispatch(
                    AnalyticsEvent(
                        eventName = "finalize_receipt",
                        actionType = ActionType.CLICK,
                        eventArea = EventScreen.FINALIZE_RECEIPT,
                        eventSubArea = action.subArea,
                        eventAction = action.eventAction,
                        label = action.label,
                        position = action.position,
                        count = action.count?.toString(),
                        entryId = action.entryId,
                        amount = action.amount,
                    )
                )
            }
        }
        action
    }
