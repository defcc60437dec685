package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Config model for displaying & handling the contest payout table UI.
 */
@Keep
data class ContestPayoutTableConfig(
    val areContestPayoutTablesEnabled: Boolean = false,
    val tooltips: Map<String, String> = emptyMap(),
    val dialogs: Map<String, ContestPayoutTableDialogInfo> = emptyMap(),
    val banners: Map<String, String> = emptyMap(),
    val phaseOneMessaging: ContestPayoutTablePhaseOneMessaging = ContestPayoutTablePhaseOneMessaging()
)
