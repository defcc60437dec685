package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Remaining play notification config.
 */
@Keep
data class RemainingPlayConfig(
    val isEnabled: Boolean = false,
)
