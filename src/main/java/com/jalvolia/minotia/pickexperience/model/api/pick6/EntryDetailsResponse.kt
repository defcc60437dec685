package com.jalvolia.minotia.pickexperience.model.api.pick6

import androidx.annotation.Keep
import com.minotia.model.EntrySuggestion

/** The entry details of a pick group: the pick counts with contests, suggestion and payouts. */
@Keep
data class EntryDetailsResponse(
    val pickSetSizesWithAvailableContests: List<Int> = emptyList(),
    val entrySuggestion: EntrySuggestion = EntrySuggestion(),
    val payoutPackages: List<EntryPayoutPackage> = emptyList(),
    val maxLineupSize: Int = 0,
    val minLineupSize: Int = 0,
)

/** The payouts of a lineup of [pickSetSize] picks. */
@Keep
data class EntryPayoutPackage(
    val pickSetSize: Int = 0,
    val payoutTiers: List<EntryPayoutTier> = emptyList(),
    val maxGuaranteedMultiplier: Double = 0.0,
    val formattedMaxGuaranteedMultiplier: String = "",
)

/** The payout for [numberOfPicksCorrect] correct picks. */
@Keep
data class EntryPayoutTier(
    val numberOfPicksCorrect: Int = 0,
    val currencyCode: String = "",
    val guaranteedMultiplier: Double = 0.0,
    val formattedGuaranteedMultiplier: String = "",
)
