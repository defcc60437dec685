package com.jalvolia.minotia.common.model.frc.v2

import androidx.annotation.Keep

/**
 * Remote setting of late entries (entering a pick group after its first competition started).
 */
@Keep
data class LateEntryConfig(
    val isEnabled: Boolean = false,
)
