package com.minotia.model.playerpicks

import androidx.annotation.Keep

/**
 * Collection of stat indicator details.
 */
@Keep
data class StatIndicatorDetail(
    val iconSetByUrlId: Map<String, StatIconSet> = emptyMap(),
    val statIndicatorByStatId: Map<Int, StatIndicator> = emptyMap()
)
