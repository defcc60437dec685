/*
 * Turns promotions banner clicks into tracking events. Each action is first handed to the next
 * middleware. Then, if it is an inline or strapline banner click, an EventData built from its
 * fields is dispatched back to the store.
 */
package com.jalvolia.minotia.promotions.tracking

import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.minotia.tracking.common.EventData

object PromotionsTrackingMiddlewareLambda : (Store<*>, (ReduxAction) -> Unit, ReduxAction) -> ReduxAction {
    /**
     * Returns the incoming action unchanged. Because next runs before handleAction, the click
     * passes down the chain before its tracking event is dispatched.
     */
    override operator fun invoke(store: Store<*>, next: (ReduxAction) -> Unit, action: ReduxAction): ReduxAction = action
        .also(next)
        .also { handleAction(store, it) }

    // Tracking events are dispatched to the store after the action has been passed on
    private fun handleAction(store: Store<*>, action: ReduxAction) {
        // Both banner kinds send the value "banner". Strapline clicks send the banner message as
        // ctaName and set no banner location or index.
        when (action) {
            is InlineBannerClickAction -> store.dispatch(
                EventData(
                    value = "banner",
                    pageScreen = action.source,
                    event = PromotionsEventAction.CLICK_INLINE_BANNER_CTA,
                    ctaName = action.cta,
                    eventCtaUrl = action.bannerLink,
                    bannerLocation = action.bannerLocation,
                    bannerIndex = action.bannerIndex
                )
            )
            is StraplineBannerClickAction -> store.dispatch(
                EventData(
                    value = "banner",
                    pageScreen = action.source,
                    event = PromotionsEventAction.CLICK_STRAPLINE_BANNER,
                    ctaName = action.bannerMessage,
                    eventCtaUrl = action.bannerLink
                )
            )
            else -> Unit
        }
    }
}
