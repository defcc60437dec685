/*
 * Holds one user's promotion state; statusId defaults to 0, but the four nullable parts have no
 * defaults and must be passed.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class UserData(
    val statusId: Int = 0,
    val promotionStatusBadge: PromotionStatusBadge?,
    val promotionProgress: PromotionProgress?,
    val promotionDetailsButton: PromotionDetailsButton?,
    val promotionActionButton: PromotionActionButton?
)
