/*
 * Turns total-contests load and click actions into analytics events. Each action first goes on
 * through next; then, for the two matched types, an EventData built from its fields is dispatched
 * back to the store, while any other action only passes through. Loads get fixed values
 * (ActionType.LOAD, the TOTAL_CONTESTS sub-area, LOAD_TOTAL_CONTESTS), whereas clicks copy type,
 * sub-area, action and extra from the action itself.
 */
package com.minotia.tracking

import com.jalvolia.minotia.tracking.common.EventData as AnalyticsEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import com.minotia.tracking.TotalContestsClickAction
import com.minotia.tracking.TotalContestsLoadAction

internal fun createTotalContestsTrackingMiddleware(): (ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    createMiddleware { store, next, action ->
        next(action)
        // next(action) ran first, so the store has handled the original action before its
        // analytics event is dispatched.
        when (action) {
            is TotalContestsLoadAction -> {
                // count becomes eventIndex as text, so 4 gives "4" and null stays null; value is
                // sent as item and contestType as collectionName.
                store.dispatch(
                    AnalyticsEvent(
                        id = action.id,
                        type = ActionType.LOAD,
                        screen = action.screen,
                        subArea = EventSubArea.TOTAL_CONTESTS,
                        label = action.label,
                        item = action.value,
                        action = TotalContestsEventAction.LOAD_TOTAL_CONTESTS,
                        ref = action.ref,
                        index = action.index,
                        eventIndex = action.count?.toString(),
                        collectionName = action.contestType,
                    ),
                )
            }

            is TotalContestsClickAction -> {
                // For click actions ref and collectionName are filled as in the load mapping above.
                store.dispatch(
                    AnalyticsEvent(
                        id = action.id,
                        type = action.type,
                        screen = action.screen,
                        subArea = action.subArea,
                        label = action.label,
                        item = action.value,
                        action = action.action,
                        ref = action.ref,
                        index = action.index,
                        eventIndex = action.count?.toString(),
                        collectionName = action.contestType,
                        extra = action.extra,
                    ),
                )
            }
        }

        action
    }
