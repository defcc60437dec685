/*
 * Wraps a map of contests keyed by string, empty unless supplied.
 */
package com.minotia.model.pickslip

import androidx.annotation.Keep
import com.minotia.model.Contest

@Keep
data class ContestResponse(
    val contests: Map<String, Contest> = emptyMap()
)
