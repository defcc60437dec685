/*
 * Holds a title and message pair; both are required, with no defaults.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class PayoutRangeDialogInfo(
    val title: String,
    val message: String
)
