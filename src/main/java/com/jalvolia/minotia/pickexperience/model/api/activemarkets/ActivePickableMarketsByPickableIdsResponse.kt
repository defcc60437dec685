/*
 * Holds the active pickables returned for a lookup; the list is empty by default.
 */
package com.jalvolia.minotia.pickexperience.model.api.activemarkets

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.pusher.ActivePickable

@Keep
data class ActivePickableMarketsByPickableIdsResponse(
    val activePickables: List<ActivePickable> = emptyList(),
)
