/*
 * Pairs a qualification state for the multiplier payout and the contest bonus, each with an
 * optional payout time that defaults to null.
 */
package com.jalvolia.minotia.common.model.lineup.earlypayout

import androidx.annotation.Keep
import java.util.Date

@Keep
data class PayoutTracker(
    val multiplierPayoutQualificationState: PayoutQualificationState,
    val multiplierPayoutTime: Date? = null,
    val contestBonusQualificationState: PayoutQualificationState,
    val contestBonusPayoutTime: Date? = null,
)
