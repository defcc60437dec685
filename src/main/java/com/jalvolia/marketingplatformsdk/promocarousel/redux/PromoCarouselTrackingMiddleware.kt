package com.jalvolia.marketingplatformsdk.promocarousel.redux

import analytics.AnalyticsEvents
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel.CarouselAction
import com.jalvolia.marketingplatformsdk.promocarousel.CarouselPromo
import com.jalvolia.minotia.TrackingManager
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.jalvolia.tracking.DkEventType
import trackingevent.EventDescriptor
import trackingevent.TrackingEvent
import util.stackTraceAsString

/**
 * Keeps per-instance dedupe state for impression tracking, so every middleware built by one
 * instance shares it; the state is plain mutable fields with no synchronization.
 */
internal class PromoCarouselTrackingMiddleware(
    private val trackingManager: TrackingManager
) {
    /**
     * Promo ids whose impression has already been tracked since the last refresh.
     */
    private val trackedPromoIds = mutableSetOf<Int>()

    // Whether the carousel impression has already been tracked since the last refresh.
    private var impressionLogged = false

    /**
     * Each call returns a new middleware, but all of them read and write this instance's
     * trackedPromoIds and impressionLogged.
     */
    fun createMiddleware(): (Store<CarouselPromo.State>) -> ((ReduxAction) -> Unit) -> ((ReduxAction) -> Unit) =
        createMiddleware { _, next, action ->
            when (action) {
                is CarouselAction.Loading -> {
                    trackingManager.track(
                        TrackingEvent(
                            descriptor = EventDescriptor(
                                eventType = DkEventType.TRACK,
                                name = "PromoCardLoading"
                            ),
                            additionalAttributes = mapOf(
                                "dk-sdk-name" to "MPSDK",
                                "dk-sdk-version" to "1.2.0-alpha5"
                            ) + emptyMap()
                        )
                    )
                }
                is CarouselAction.SetPromos -> {
                    val promoIds = action.promos.items.map { 0 }.joinToString(",")
                    trackingManager.track(
                        TrackingEvent(
                            descriptor = EventDescriptor(
                                eventType = DkEventType.TRACK,
                                name = "SetPromoCard"
                            ),
                            additionalAttributes = mapOf(
                                "dk-sdk-name" to "MPSDK",
                                "dk-sdk-version" to "1.2.0-alpha5"
                            ) + mapOf("PROMOIDS" to promoIds)
                        )
                    )
                }
                is CarouselAction.Error -> {
                    trackingManager.track(
                        AnalyticsEvents.error(
                            name = "PromoCardError",
                            messageOverride = action.message,
                            eventsOverride = action.analyticsProperties
                        )
                    )
                }

                is CarouselAction.OptInFailed -> {
                    // A null exception message is sent as an empty MESSAGE. The stack trace is
                    // attached alongside it.
                    trackingManager.track(
                        AnalyticsEvents.event(
                            name = "OptInFailed",
                            category = "OptInFailed",
                            analyticsProperties = action.analyticsProperties,
                            additionalAttributes = mapOf(
                                "MESSAGE" to action.optInException.message.orEmpty(),
                                "STACKTRACE" to stackTraceAsString(action.optInException)
                            )
                        )
                    )
                }

                is CarouselAction.OptInTapped -> {
                    trackingManager.track(
                        AnalyticsEvents.track(
                            name = "Tap",
                            category = "Opt In",
                            analyticsProperties = null
                        )
                    )
                }

                is CarouselAction.Refresh -> {
                    // Clearing both dedupe records here lets the next ImpressionShown and each
                    // PromoViewed be tracked again after a refresh.
                    trackedPromoIds.clear()
                    impressionLogged = false
                    trackingManager.track(
                        TrackingEvent(
                            descriptor = EventDescriptor(
                                eventType = DkEventType.TRACK,
                                name = "RefreshCarousel"
                            ),
                            additionalAttributes = mapOf(
                                "dk-sdk-name" to "MPSDK",
                                "dk-sdk-version" to "1.2.0-alpha5"
                            ) + emptyMap()
                        )
                    )
                }
                is CarouselAction.ImpressionShown -> {
                    // Only the first ImpressionShown after creation or the last Refresh is
                    // tracked; later ones pass through to next untracked.
                    if (!impressionLogged) {
                        impressionLogged = true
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
                // Track a PromotionImpression once per non-null promo id until the carousel is refreshed.
                is CarouselAction.PromoViewed -> {
                    // A promo with a null id is never tracked and never recorded, so it cannot
                    // block or count toward dedupe.
                    val promoId = action.analyticsProperties.promoId?.toInt()
                    if (promoId != null && promoId !in trackedPromoIds) {
                        // The id is recorded before tracking, so a second view of the same promo
                        // is skipped. For example, views of ids 7, 7, 9 send two events.
                        trackedPromoIds += promoId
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
                is CarouselAction.OptInAttempted -> {
                    trackingManager.track(
                        AnalyticsEvents.track(
                            name = "OptInAttempted",
                            category = "Opt In",
                            analyticsProperties = null
                        )
                    )
                }

                is CarouselAction.OptInSucceeded -> {
                    trackingManager.track(
                        AnalyticsEvents.track(
                            name = "OptInSucceeded",
                            category = "Opt In",
                            analyticsProperties = action.optInTrackingData,
                        )
                    )
                }

                is CarouselAction.Redirect -> {
                    trackingManager.track(
                        AnalyticsEvents.event(
                            name = "Tap",
                            category = "Redirect",
                            analyticsProperties = null,
                            additionalAttributes = mapOf("MobileRedirectLink" to "")
                        )
                    )
                }
                is CarouselAction.ImageLoadError -> {
                    trackingManager.track(
                        AnalyticsEvents.track(
                            name = "PromoCardImageLoadError",
                            analyticsProperties = action.analyticsProperties,
                            additionalAttributes = mapOf("MESSAGE" to action.errorMessage)
                        )
                    )
                }
            }
            // Every action is forwarded after its tracking call, including actions with no
            // matching branch. If track throws, next is never reached and the action never gets to
            // the reducers.
            next(action)
        }
}
