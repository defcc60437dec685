/*
 * Holds two separate Boolean flags, each false unless a value is supplied.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class OutPlayersConfig(
    val areV2EndpointsEnabled: Boolean = false,
    val arePhase2EndpointsEnabled: Boolean = false,
)
