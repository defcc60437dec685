/*
 * Title and message for one ContestPayoutTableConfig dialog entry; neither field has a default.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class ContestPayoutTableDialogInfo(
    val title: String,
    val message: String
)
