/*
 * Promotion display fields: title, subtitle, an element count defaulting to zero, and experience
 * strings.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
data class GamifiedDetails(
    val title: String = "",
    val subtitle: String = "",
    val numberOfElements: Int = 0,
    val experience: String = "",
    val experienceSkin: String = "",
)
