/*
 * Event, event group and display group ids and a sub-headline, empty by default.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class InlineDetails(
    val eventId: String = "",
    val eventGroupId: String = "",
    val displayGroupId: String = "",
    val promotionSubHeadline: String = ""
)
