package com.jalvolia.minotia.common.model.frc

import androidx.annotation.Keep

/**
 * Data class for Discord linking configuration
 */
@Keep
data class DiscordLinkingConfig(
    val isEnabled: Boolean = false,
    val blockedRegions: List<String> = emptyList()
)
