package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Remotely driven tooltip config for the prizing pending dialogs.
 *
 * - prizingPendingDefaultDialog as the default
 * - singleGameDialog for a single game
 * - multipleGameDialog for multiple games
 * - nonTeamSportDialog for non-team sports
 * - payoutPendingDialog for a pending payout
 */
@Keep
data class PrizingPendingToolTipConfig(
    val prizingPendingDefaultDialog: PrizingPendingDialogInfo? = null,
    val singleGameDialog: PrizingPendingDialogInfo? = null,
    val multipleGameDialog: PrizingPendingDialogInfo? = null,
    val nonTeamSportDialog: PrizingPendingDialogInfo? = null,
    val payoutPendingDialog: PrizingPendingDialogInfo? = null,
)
