package com.jalvolia.minotia.pickexperience.viewmodel.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState

/**
 * The entry the success layover shows: its keys (null while the entry answer names none), the
 * amount entered and the payout multiplier (0 when unknown, which shows the winnings as unknown).
 */
data class SubmittedLineup(
    val userLineupKey: String? = null,
    val pickSetKey: String? = null,
    val entryFee: Double = 0.0,
    val multiplier: Double = 0.0,
)

/** The picks of the placed entry, by pickable id, and their number. */
data class PickEntryState(
    val pickCount: Int? = null,
    val players: Map<Int, PickSelectionState> = emptyMap(),
)

/** The share-entry dialog over the layover: whether it shows and whether sharing failed. */
data class ShareEntryDialogState(
    val isVisible: Boolean = false,
    val hasError: Boolean = false,
)

/** The user as the layover reads them: their cash balance (null until the wallet has one). */
data class UserState(
    val balance: java.math.BigDecimal? = null,
    val isLoggedIn: Boolean? = null,
    val bonusBalance: java.math.BigDecimal? = null,
)
