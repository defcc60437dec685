package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

/**
 * The Promotion Status Badge Data Object
 *
 * @param background The background of the badge.
 * @param border The border of the badge.
 * @param text The text to display on the badge.
 */
@Keep
data class PromotionStatusBadge(
    val text: String = "",
    val border: String = "",
    val background: String = ""
)
