/*
 * Pairs promotion zones with lastUpdatedTime, which defaults to construction time.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep
import java.util.Date

@Keep
data class UserPromotionsResponse(
    val lastUpdatedTime: Date = Date(),
    val zones: List<Zones> = listOf()
)
