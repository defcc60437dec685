package com.minotia.model.playerpicks

import androidx.annotation.Keep

/**
 * Stat indicator configuration for display.
 */
@Keep
data class StatIndicator(
    val statId: Int = 0,
    val sortAscending: Boolean = false,
    val moreTerm: String? = null,
    val lessTerm: String? = null,
    val urlIdentifier: String? = null
)
