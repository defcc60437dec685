/*
 * Holds two flags for showing the promo carousel and rewards center.
 */
package com.jalvolia.minotia.common.model.frc

import androidx.annotation.Keep

/**
 * Both flags are nullable but default to false.
 */
@Keep
data class MarketingPlatformSDKConfig(
    val shouldShowPromoCarousel: Boolean? = false,
    val shouldShowRewardsCenter: Boolean? = false
)
