/*
 * Holds an enabled flag plus string-keyed maps of tooltip texts and PayoutRangeDialogInfo entries,
 * defaulting to off and empty.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class PayoutRangeConfig(
    val arePayoutRangesEnabled: Boolean = false,
    val tooltips: Map<String, String> = emptyMap(),
    val dialogs: Map<String, PayoutRangeDialogInfo> = emptyMap()
)
