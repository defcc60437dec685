package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Data class model for estimated prizing dialog content.
 */
@Keep
data class EstimatedPrizingDialogContentConfig(
    val dialogs: Map<Int, String> = emptyMap()
)
