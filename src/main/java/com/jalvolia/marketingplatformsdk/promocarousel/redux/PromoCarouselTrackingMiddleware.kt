/*
 * Turns carousel Redux actions into analytics events, then passes each action on down the
 * middleware chain. The class wraps a TrackingManager and builds a middleware through
 * createMiddleware. That middleware ignores the Store, matches on the action type, sends at most
 * one event and then calls next. Some branches build a TrackingEvent by hand with SDK name and
 * version attributes, while others use the AnalyticsEvents helpers. The only state is a set of
 * promo ids: PromoViewed fills it so each impression is sent once, and Refresh clears it.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.redux

import com.jalvolia.marketingplatformsdk.core.analytics.AnalyticsEvents
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel.CarouselAction
import com.jalvolia.marketingplatformsdk.promocarousel.CarouselPromo
import com.jalvolia.tracking.manager.TrackingManager
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingEvent

/**
 * The dedupe set lives on this instance rather than in the Store state, so it persists across
 * actions and is shared by every middleware this instance creates.
 */
internal class PromoCarouselTrackingMiddleware(
    private val trackingManager: TrackingManager
) {
    /**
     * Promo ids whose impression has already been tracked since the last refresh.
     */
    private val trackedPromoIds = mutableSetOf<Int>()

    /**
     * Each call returns a new middleware, but all of them read and write this instance's
     * trackedPromoIds.
     */
    fun createMiddleware(): (Store<CarouselPromo.State>) -> ((ReduxAction) -> Unit) -> ((ReduxAction) -> Unit) =
        createMiddleware { _, next, action ->
            when (action) {
                is CarouselAction.LoadingStarted -> {
                    // Adding emptyMap() leaves the map as it is, so this event carries only the
                    // two SDK identity attributes.
                    trackingManager.track(
                        TrackingEvent(
                            descriptor = EventDescriptor(
                                type = DkEventType.TRACK,
                                name = "PromoCardLoading"
                            ),
                            attributes = mapOf(
                                "dk-sdk-name" to "MPSDK",
                                "dk-sdk-version" to "1.2.0-alpha5"
                            ) + emptyMap()
                        )
                    )
                }
                is CarouselAction.SetPromos -> {
                    // Ids are joined in the order the promotions arrive, so promos with ids 3, 7
                    // and 9 produce "3,7,9".
                    val promoIds = action.promos.promotions.map { it.id }.joinToString(",")
                    // The map on the right of + wins on a key clash, so PROMOIDS is added next to
                    // the two SDK attributes as a third entry.
                    trackingManager.track(
                        TrackingEvent(
                            descriptor = EventDescriptor(
                                type = DkEventType.TRACK,
                                name = "SetPromoCard"
                            ),
                            attributes = mapOf(
                                "dk-sdk-name" to "MPSDK",
                                "dk-sdk-version" to "1.2.0-alpha5"
                            ) + mapOf("PROMOIDS" to promoIds)
                        )
                    )
                }
                is CarouselAction.QueryFailed -> {
                    // The failure's message is passed as an override, so the error event shows the
                    // reason the query failed.
                    trackingManager.track(
                        AnalyticsEvents.error(
                            name = "PromoCardError",
                            messageOverride = action.message,
                            eventsOverride = null
                        )
                    )
                }

                is CarouselAction.OptInFailed -> {
                    // Throwable.message can be null, so orEmpty() keeps MESSAGE a non-null string,
                    // and STACKTRACE holds the full printed trace.
                    trackingManager.track(
                        AnalyticsEvents.event(
                            name = "OptInFailed",
                            category = "OptInFailed",
                            analyticsProperties = action.analyticsProperties,
                            additionalAttributes = mapOf(
                                "MESSAGE" to action.throwable.message.orEmpty(),
                                "STACKTRACE" to action.throwable.stackTraceToString()
                            )
                        )
                    )
                }

                is CarouselAction.OptInRequested -> {
                    // No promo properties are attached here, and category "Opt In" is what tells
                    // this Tap apart from the Redirect Tap.
                    trackingManager.track(
                        AnalyticsEvents.track(
                            name = "Tap",
                            category = "Opt In",
                            analyticsProperties = null
                        )
                    )
                }

                is CarouselAction.Refresh -> {
                    // Clearing the dedupe record here lets each PromoViewed be tracked again after
                    // a refresh.
                    trackedPromoIds.clear()
                    // The set is cleared before this event is sent, so any PromoViewed that
                    // follows is treated as a first impression.
                    trackingManager.track(
                        TrackingEvent(
                            descriptor = EventDescriptor(
                                type = DkEventType.TRACK,
                                name = "RefreshCarousel"
                            ),
                            attributes = mapOf(
                                "dk-sdk-name" to "MPSDK",
                                "dk-sdk-version" to "1.2.0-alpha5"
                            ) + emptyMap()
                        )
                    )
                }
                // Track a PromotionImpression once per non-null promo id until the carousel is refreshed.
                is CarouselAction.PromoViewed -> {
                    // A promo whose properties have no promoId gives null here and is never
                    // tracked as an impression.
                    val promoId = action.analyticsProperties.promoId?.toInt()
                    // For PromoViewed with id 5, then 5 again, then Refresh, then 5, the first and
                    // last calls each send an event and the second is skipped.
                    if (promoId != null && promoId !in trackedPromoIds) {
                        // The id is recorded before tracking, so it counts as seen from this point
                        // on.
                        trackedPromoIds += promoId
                        // The fixed TARGET, Text and ELEMENTTYPE attributes are sent together with
                        // the promo's own analytics properties.
                        trackingManager.track(
                            AnalyticsEvents.event(
                                name = "PromotionImpression",
                                category = "Impression",
                                analyticsProperties = action.analyticsProperties,
                                additionalAttributes = mapOf(
                                    "TARGET" to "PromoImpression",
                                    "Text" to "PromotionViewed",
                                    "ELEMENTTYPE" to "Label",
                                )
                            )
                        )
                    }
                }
                is CarouselAction.OptInSucceeded -> {
                    // Unlike OptInRequested, this event carries the promo's analytics properties.
                    trackingManager.track(
                        AnalyticsEvents.track(
                            name = "OptInSucceeded",
                            category = "Opt In",
                            analyticsProperties = action.analyticsProperties,
                        )
                    )
                }

                is CarouselAction.Redirect -> {
                    // The redirect URL travels as MobileRedirectLink, and the category "Redirect"
                    // separates this Tap from the opt-in Tap.
                    trackingManager.track(
                        AnalyticsEvents.event(
                            name = "Tap",
                            category = "Redirect",
                            analyticsProperties = null,
                            additionalAttributes = mapOf("MobileRedirectLink" to action.url)
                        )
                    )
                }
                is CarouselAction.ImageLoadError -> {
                    // The error text from the action is attached as MESSAGE next to the promo's
                    // properties.
                    trackingManager.track(
                        AnalyticsEvents.track(
                            name = "PromoCardImageLoadError",
                            analyticsProperties = action.analyticsProperties,
                            additionalAttributes = mapOf("MESSAGE" to action.errorMessage)
                        )
                    )
                }
            }
            // Every action reaches next whether or not a branch matched, because the when has no
            // else, so actions without a branch pass through untracked, and tracking runs before
            // later middleware and reducers see the action.
            next(action)
        }
}
