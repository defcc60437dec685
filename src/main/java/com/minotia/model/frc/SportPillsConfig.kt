package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Sport pills config control vertical sport scroll. And new sport pill with icon.
 */
@Keep
data class SportPillsConfig(
    val newSportLeagueKeys: List<String> = emptyList(),
    val verticalSportPillsEnabled: Boolean = true,
)
