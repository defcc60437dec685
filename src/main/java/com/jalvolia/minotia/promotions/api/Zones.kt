/*
 * Groups promotions under a zone name and type, all empty by default.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class Zones(
    val zoneName: String = "",
    val zoneType: String = "",
    val promotions: List<Promotions> = listOf()
)
