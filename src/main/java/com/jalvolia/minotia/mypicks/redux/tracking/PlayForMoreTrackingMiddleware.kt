/*
 * Builds a Redux middleware that passes each action down the chain, then turns four play-for-more
 * action types into analytics EventData dispatched back to the store. Sport, the selected id and
 * the league id are looked up from MyPicksState before the type check, so that cast and lookup
 * happen on every action. Each branch fills the same area and screen and differs only in which
 * action fields land in which event fields. The action itself is returned unchanged.
 */
package com.jalvolia.minotia.mypicks.redux.tracking

import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreClickAction
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreFailureAction
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreSuccessAction
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.middleware
import com.jalvolia.redux.getState
import com.jalvolia.minotia.tracking.common.EventData as AnalyticsEvent
import com.jalvolia.minotia.mypicks.tracking.getSport

fun createPlayForMoreTrackingMiddleware(): (ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    middleware { store, next, action ->
        next(action)
        val state = store.getState() as MyPicksState
        val dispatch = store.dispatch
        // The selected league id is only a key into leagues here; the events send the looked-up
        // leagueId as draftGroupId, not this key.
        val draftGroupId = state.selectedLeagueId
        val sport = getSport(state.leagues, draftGroupId)
        // When leagues has no entry for the key, leagueId is null and every event below goes out
        // with a null draftGroupId.
        val leagueId = state.leagues[draftGroupId]?.leagueId

        when (action) {
            is PlayForMoreLoadAction -> {
                // The load event carries the action's displayMode as its label and sets no
                // subArea.
                dispatch(
                    AnalyticsEvent(
                        area = "play_for_more",
                        type = ActionType.LOAD,
                        screen = EventScreen.PLAY_FOR_MORE,
                        eventAction = PlayForMoreEventAction.LOAD_PLAY_FOR_MORE,
                        sport = sport,
                        draftGroupId = leagueId,
                        label = action.displayMode
                    )
                )
            }

            is PlayForMoreSuccessAction -> {
                // A success sends the entry count as a string value and the amount twice, raw as
                // paymentPrice and as text as productPrice; an entryCount of 2 is sent as value
                // "2".
                dispatch(
                    AnalyticsEvent(
                        area = "play_for_more",
                        type = ActionType.SUCCESS,
                        screen = EventScreen.PLAY_FOR_MORE,
                        subArea = EventSubArea.PAYMENT_SELECTION,
                        eventAction = PlayForMoreEventAction.SUCCESSFUL_PLAY_FOR_MORE,
                        sport = sport,
                        draftGroupId = leagueId,
                        value = action.entryCount.toString(),
                        label = action.transactionId,
                        paymentType = action.paymentMethod.toString(),
                        paymentPrice = action.amount,
                        productPrice = action.amount.toString()
                    )
                )
            }

            is PlayForMoreFailureAction -> {
                // The failure event reuses the payment fields: errorCode becomes the string value,
                // failureReason fills paymentTransactionMessage and failureDetail fills
                // paymentProcessorHttpCode.
                dispatch(
                    AnalyticsEvent(
                        area = "play_for_more",
                        type = ActionType.FAILURE,
                        screen = EventScreen.PLAY_FOR_MORE,
                        subArea = EventSubArea.PAYMENT_SELECTION,
                        eventAction = PlayForMoreEventAction.FAILED_PLAY_FOR_MORE,
                        sport = sport,
                        draftGroupId = leagueId,
                        value = action.errorCode.toString(),
                        label = action.errorMessage,
                        paymentType = action.paymentMethod.toString(),
                        paymentPrice = action.amount,
                        productPrice = action.amount.toString(),
                        paymentTransactionMessage = action.failureReason,
                        paymentProcessorHttpCode = action.failureDetail
                    )
                )
            }

            is PlayForMoreClickAction -> {
                // Clicks copy the action's own fields into the event, its eventAction included; a
                // null count or ids stays null through ?.toString() rather than becoming text,
                // while a count of 3 is sent as "3".
                dispatch(
                    AnalyticsEvent(
                        area = "play_for_more",
                        type = ActionType.CLICK,
                        screen = EventScreen.PLAY_FOR_MORE,
                        subArea = action.subArea,
                        edid = action.name,
                        eventAction = action.eventAction,
                        sport = sport,
                        draftGroupId = leagueId,
                        value = action.count?.toString(),
                        type1 = action.section,
                        label = action.label,
                        paymentType = action.ids?.toString(),
                        paymentPrice = action.value,
                        pageview = action.text,
                        productPrice = action.detail
                    )
                )
            }
        }

        action
    }
