package com.jalvolia.marketing.impl

import com.jalvolia.marketing.api.PromoOptIn
import com.jalvolia.marketing.api.PromoQuery

/** The promotion calls the marketing SDK makes; the app supplies their implementations. */
class MarketingService(
    val promoQuery: Lazy<PromoQuery>,
    val promoOptIn: Lazy<PromoOptIn>,
)
