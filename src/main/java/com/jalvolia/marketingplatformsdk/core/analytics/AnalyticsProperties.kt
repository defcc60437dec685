package com.jalvolia.marketingplatformsdk.core.analytics

/** What the tracking events of a promotion card report about the card and where it sits. */
data class AnalyticsProperties(
    val promoId: Int?,
    val module: String,
    val moduleIndex: Int,
    val promoPosition: Int,
    val cardIndex: Int,
    val buttonText: String?,
    val promoName: String?,
    val zone: String?,
    val page: String,
    val component: String,
    val source: String,
)
