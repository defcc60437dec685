/*
 * Describes which promotions to request: zones and productName default to empty, and each nullable
 * option defaults to null when unset.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class UserPromotionsQuery(
    val zones: List<QueryZones> = listOf(),
    val productName: String = "",
    val siteExperience: String? = null,
    val operatorId: Int? = null,
    val geoLocation: String? = null,
    val filterByProduct: Boolean? = null,
    val includeCrowdsourced: Boolean? = null
)
