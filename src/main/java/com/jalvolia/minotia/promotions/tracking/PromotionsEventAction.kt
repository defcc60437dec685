/*
 * Lists the promotion banner click actions, each supplying its tracked event name to
 * TrackingAction through str.
 */
package com.jalvolia.minotia.promotions.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as TrackingEventAction

enum class PromotionsEventAction(override val str: String) : TrackingEventAction {
    CLICK_INLINE_BANNER_CTA(str = "click_inline_banner_cta"),
    CLICK_STRAPLINE_BANNER(str = "click_strapline_banner")
}
