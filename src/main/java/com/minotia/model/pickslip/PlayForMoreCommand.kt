/*
 * Holds the values for a play-for-more request tied to a user lineup key; draftableIds is a Set,
 * so any duplicate ids collapse into one.
 */
package com.minotia.model.pickslip

import androidx.annotation.Keep
import com.minotia.model.ContestEntry
import java.util.UUID

@Keep
data class PlayForMoreCommand(

    val userLineupKey: String = "",
    val draftGroupId: Int = 0,
    val contestGroupId: Int = 0,
    val entryAmount: Double = 0.0,
    val currencyCode: String = "",
    val contestEntries: List<ContestEntry> = listOf(),
    val draftableIds: Set<Int> = setOf(),
    val requestId: UUID = UUID.randomUUID(),
)
