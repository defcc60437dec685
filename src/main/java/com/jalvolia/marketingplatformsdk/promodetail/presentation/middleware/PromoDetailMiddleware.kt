/*
 * Turns selected promo-detail actions into analytics events sent through the TrackingManager, as a
 * Redux middleware function of store, next and action. No branch alters or drops the action. The
 * also block passes every action to next after tracking, so store.state read here is the state
 * before the action moves on down the chain.
 */
package com.jalvolia.marketingplatformsdk.promodetail.presentation.middleware

import actions.PromoDetailAction
import states.PromoDetailModalState
import analytics.TrackingEvents
import tracking.TrackingManager
import com.jalvolia.marketingplatformsdk.promodetail.exception.PromoDetailWebViewHttpException
import com.jalvolia.marketingplatformsdk.promodetail.exception.PromoDetailWebViewLoadException
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import events.RepositoryEvent

public fun createPromoDetailTrackingMiddleware(
    trackingManager: TrackingManager
): (Store<PromoDetailModalState>, (ReduxAction) -> Unit, ReduxAction) -> Unit =
    { store, next, action ->
        when (action) {
            is PromoDetailAction.ViewTermsTapped ->
                trackingManager.track(
                    TrackingEvents.event(
                        name = "Tap",
                        property = "View Terms",
                        page = action.analyticsPage,
                    )
                )

            is PromoDetailAction.BooleanChanged -> {
                // The details-view opening is tracked only when the flag turns true and a terms
                // URL exists; a false value or a null termsUrl records nothing. The page comes
                // from store state, not from the action.
                if (action.value && store.state.termsUrl != null) {
                    trackingManager.track(
                        TrackingEvents.event(
                            name = "DetailsViewOpened",
                            property = "View Terms",
                            page = store.state.analyticsPage,
                        )
                    )
                }
            }

            is PromoDetailAction.RepositoryEventReceived -> {
                val event = action.event
                // Only error events are tracked, and the event name follows the exception type: a
                // load exception gives PromoDetailLoadError, an HTTP exception gives
                // PromoDetailHttpError and anything else gives PromoDetailUnknownError, always
                // with no page.
                if (event is RepositoryEvent.ErrorEvent) {
                    trackingManager.track(
                        TrackingEvents.event(
                            name = when (event.exception) {
                                is PromoDetailWebViewLoadException -> "PromoDetailLoadError"
                                is PromoDetailWebViewHttpException -> "PromoDetailHttpError"
                                else -> "PromoDetailUnknownError"
                            },
                            property = "View Terms",
                            page = null,
                        )
                    )
                }
            }
            is PromoDetailAction.DismissAction -> {
                // Every dismissal is tracked, with the page taken from the current store state.
                trackingManager.track(
                    TrackingEvents.event(
                        name = "DetailsViewClosed",
                        property = "View Terms",
                        page = store.state.analyticsPage,
                    )
                )
            }
            else -> {}
        }.also {
            // Don't forget to call the next item in middleware and pass the action along the middleware chain.
            next(action)
        }
    }
