package com.jalvolia.minotia.common.model.frc.v2

import androidx.annotation.Keep

/**
 * Remote settings of the did-not-play policy (picks of players who did not play may be voided) and
 * the message that explains it.
 */
@Keep
data class DNPPolicyConfig(
    val isEnabled: Boolean = false,
    val outPlayersInfoKeyMessage: String = "",
)
