/*
 * Holds a title and message pair; neither has a default value.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class PrizingPendingDialogInfo(
    val title: String,
    val message: String
)
