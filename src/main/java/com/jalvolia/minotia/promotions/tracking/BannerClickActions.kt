package com.jalvolia.minotia.promotions.tracking

import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.Action

/** An inline promotion banner's button was pressed on [source]; [bannerIndex] counts from 1. */
data class InlineBannerClickAction(
    val source: EventScreen,
    val bannerIndex: Int,
    val cta: String?,
    val bannerLink: String?,
    val bannerLocation: Int,
) : Action

/** A strapline banner was pressed on [source]. */
data class StraplineBannerClickAction(
    val source: EventScreen,
    val bannerMessage: String?,
    val bannerLink: String?,
) : Action
