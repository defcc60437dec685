/*
 * Has the same fields and defaults as PlayForMoreCommand, but as a separate data class its
 * instances never equal instances of that class, even with identical values.
 */
package com.minotia.model.pickslip

import androidx.annotation.Keep
import com.minotia.model.ContestEntry
import java.util.UUID

@Keep
data class PlayForMoreCommandV2(

    val userLineupKey: String = "",
    val draftGroupId: Int = 0,
    val contestGroupId: Int = 0,
    val entryAmount: Double = 0.0,
    val currencyCode: String = "",
    val contestEntries: List<ContestEntry> = listOf(),
    val draftableIds: Set<Int> = setOf(),
    val requestId: UUID = UUID.randomUUID(),
)
