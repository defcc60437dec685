package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

/**
 * Promotional Content Object
 *
 * @param id The ID of the individual Promotion.
 * @param contentProvider The Provider Name for the individual Promotion.
 * @param contentType The Type of Promotion.
 * @param data Map containing all the information for each Promotion.
 * @param liveUpdateConfiguration The data object containing the Live Update Configuration information.
 */
@Keep
data class PromotionalContent(
    val id: String = "",
    val contentProvider: String = "",
    val contentType: String = "",
    val data: Map<String, Any?> = emptyMap(),
    val liveUpdateConfiguration: LiveUpdateConfiguration?,
)
