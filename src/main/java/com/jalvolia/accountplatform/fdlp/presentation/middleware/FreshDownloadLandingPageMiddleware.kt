/*
 * Builds a Redux middleware that turns every action into one analytics event and also records the
 * store state around it. The event is built first. The state is then read before and after the
 * action passes to the next middleware. Three events are then tracked in order: the prior state,
 * the action event, and the resulting state.
 */
package com.jalvolia.accountplatform.fdlp.presentation.middleware

import com.jalvolia.tracking.manager.TrackingManager

import com.jalvolia.accountplatform.fdlp.analytics.FdlpAnalyticsBuilder
import com.jalvolia.accountplatform.fdlp.presentation.action.FreshDownloadLandingPageAction
import com.jalvolia.accountplatform.fdlp.presentation.state.FreshDownloadLandingPageState
import com.jalvolia.redux.Middleware

/**
 * Function to create a middleware to track events based on FDLP
 * related actions.
 *
 * @param product The product name.
 * @param trackingManager The [TrackingManager].
 *
 * @return The FDLP [Middleware].
 */
fun createTrackingMiddleware(
    product: String,
    trackingManager: TrackingManager,
): (com.jalvolia.redux.Store<FreshDownloadLandingPageState>) -> ((com.jalvolia.redux.Action) -> Unit) -> (com.jalvolia.redux.Action) -> Unit = { store ->
    {
        { action ->
            val event = when (action) {
                is FreshDownloadLandingPageAction.OnPageLoad -> {
                    FdlpAnalyticsBuilder.buildPageLoadEvent(
                        product = product
                    )
                }

                is FreshDownloadLandingPageAction.Skip -> {
                    FdlpAnalyticsBuilder.buildSkipEvent(
                        product = product,
                        pageShown = action.pageShown
                    )
                }

                is FreshDownloadLandingPageAction.OpenTermsLink -> {
                    FdlpAnalyticsBuilder.buildTermsUrlClickedEvent(
                        product = product,
                        url = action.url.toString()
                    )
                }

                is FreshDownloadLandingPageAction.OnPromoError -> {
                    FdlpAnalyticsBuilder.buildPromoFailureEvent(
                        product = product,
                        errorMessage = action.message.toString(),
                        errorStackTrace = action.errorStackTrace,
                        errorCode = action.exception
                    )
                }

                else -> {
                    // Any other action gets a generic event named after the action, and an action
                    // that is not a FreshDownloadLandingPageAction is named UnknownFdlpAction.
                    FdlpAnalyticsBuilder.buildGenericEvent(
                        product = product,
                        eventName = (action as? FreshDownloadLandingPageAction)?.name ?: "UnknownFdlpAction"
                    )
                }
            }

            // Read before forwarding so the first state event shows the state the action was
            // applied to; the reducer runs between the two reads.
            val stateBefore = store.state
            it.invoke(action)
            val stateAfter = store.state
            // Nothing is tracked until the action has been forwarded, so all three events are sent
            // after it is processed.
            trackingManager.track(
                FdlpAnalyticsBuilder.buildStateEvent(
                    product = product,
                    state = stateBefore.toString()
                )
            )

            // The action event is tracked between the two state events, so they bracket it in
            // order.
            trackingManager.track(event)

            trackingManager.track(
                FdlpAnalyticsBuilder.buildStateEvent(
                    product = product,
                    state = stateAfter.toString()
                )
            )
        }
    }
}
