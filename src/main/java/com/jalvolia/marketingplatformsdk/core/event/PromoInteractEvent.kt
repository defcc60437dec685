package com.jalvolia.marketingplatformsdk.core.event

import com.jalvolia.marketingplatformsdk.core.analytics.AnalyticsProperties
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion
import java.net.URL

/** What the user does with a promotion card. */
sealed interface PromoInteractEvent {
    /** The card was seen: its page is current, its image loaded and it is on screen. */
    data class Viewed(val analyticsProperties: AnalyticsProperties) : PromoInteractEvent

    /** The card's details link at [url] was pressed. */
    data class Clicked(val url: URL, val promo: Promotion, val analyticsProperties: AnalyticsProperties) :
        PromoInteractEvent

    /** The card's opt-in button was pressed. */
    data class OptIn(val promo: Promotion, val analyticsProperties: AnalyticsProperties) : PromoInteractEvent

    /** The card's button sends the user to [url]. */
    data class Redirect(val url: String, val analyticsProperties: AnalyticsProperties) : PromoInteractEvent

    /** The card's image failed to load; the carousel hides the card. */
    data class ImageLoadFailed(val analyticsProperties: AnalyticsProperties, val message: String) :
        PromoInteractEvent
}
