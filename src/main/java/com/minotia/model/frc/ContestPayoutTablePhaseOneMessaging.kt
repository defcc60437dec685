/*
 * Title and subtitle held by ContestPayoutTableConfig.phaseOneMessaging; both fields have
 * defaults, so either may be omitted.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class ContestPayoutTablePhaseOneMessaging (
    val title: String = "",
    val subTitle: String = ""
)
