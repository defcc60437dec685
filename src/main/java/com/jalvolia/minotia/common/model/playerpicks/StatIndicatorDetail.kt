/*
 * Holds icon sets keyed by string and indicators keyed by int; both maps default to empty.
 */
package com.jalvolia.minotia.common.model.playerpicks

import androidx.annotation.Keep

@Keep
data class StatIndicatorDetail (
    val iconSetByUrlId: Map<String, StatIconSet> = emptyMap(),
    val statIndicatorByStatId: Map<Int, StatIndicator> = emptyMap()
)
