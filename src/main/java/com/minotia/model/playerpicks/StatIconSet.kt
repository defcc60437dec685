/*
 * An icon set: one shared baseUrl with separate more and less icons.
 */
package com.minotia.model.playerpicks

import androidx.annotation.Keep

@Keep
data class StatIconSet(
    val baseUrl: String? = null,
    val moreIcons: IndicatorIcons? = null,
    val lessIcons: IndicatorIcons? = null
)
