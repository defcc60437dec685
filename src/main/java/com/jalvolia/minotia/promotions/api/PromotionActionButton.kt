/*
 * Holds a promotion button's label and its redirect targets; only nativeRedirectUrl has no default
 * and must be passed.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class PromotionActionButton(
    val text: String = "",
    val webRedirectUrl: String = "",
    val nativeRedirectUrl: String?,
    val nativeDetailedViewUrl: String = "",
    val actionUrl: String = ""
)
