/*
 * Pairs a title with a message for one dialog.
 */
package com.jalvolia.minotia.common.model.frc

import androidx.annotation.Keep

/**
 * Neither field has a default, so both must be given.
 */
@Keep
data class PrizingPendingDialogInfo (
    val title: String,
    val message: String
)
