/*
 * Pairs a button label with a native detail-view URL, both defaulting to empty.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class PromotionDetailsButton(
    val text: String = "",
    val nativeDetailedViewUrl: String = "",
)
