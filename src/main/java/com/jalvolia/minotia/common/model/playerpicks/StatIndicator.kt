/*
 * Describes one stat's more and less terms and URL identifier; statId defaults to zero.
 */
package com.jalvolia.minotia.common.model.playerpicks

import androidx.annotation.Keep

@Keep
data class StatIndicator (
    val statId: Int = 0,
    val moreTerm: String? = null,
    val lessTerm: String? = null,
    val urlIdentifier: String? = null
)
