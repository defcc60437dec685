/*
 * Holds one pick group as read through Gson. It keeps the raw type string private and exposes it
 * only as a PickGroupType that is worked out again on each read.
 */
package com.jalvolia.minotia.common.model.pickgroup

import androidx.annotation.Keep
import com.minotia.model.GameSet
import com.minotia.model.League
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * The private raw type is bound to the JSON key pickGroupType.
 */
@Keep
data class PickGroup(
    val pickGroupId: Int = 0,
    val sportId: Int = 0,
    val startTimeSuffix: String = "",
    val startTimeType: String = "",
    val minStartTime: Date = Date(),
    val maxStartTime: Date = Date(),
    val draftGroupState: String = "",
    val sortOrder: Int? = 0,
    val leagues: List<League> = listOf(),
    val gameTypeId: Int = 0,
    val gameSet: GameSet = GameSet(),
    val allTags: List<String> = listOf(),
    val scoringStyleId: Int = 0,
    val lastDraftTimeUtc: Date = Date(),
    val contestsStartingTerm: String = "",
    val contestsStartingTermSuffix: String = "",
    val isPlayerPoolFinalized: Boolean = false,
    val enterByTime: Date? = Date(Instant.MAX.epochSecond),
    val isLateEntryEligible: Boolean = false,
    val liveMarketsSupported: Boolean = false,
    @SerializedName("pickGroupType") private val pickGroupTypeString: String? = null,
) {
    /**
     * A null raw value is replaced by "STANDARD" before the lookup. The result is not cached, so
     * fromValue runs on every access.
     */
    val pickGroupType: PickGroupType
        get() = PickGroupType.fromValue(pickGroupTypeString ?: "STANDARD")

    /**
     * Compares the derived type, so the answer depends on how fromValue maps the raw string,
     * including the "STANDARD" fallback used for null.
     */
    fun isJackpotPickGroup(): Boolean {
        return pickGroupType == PickGroupType.JACKPOT
    }
}
