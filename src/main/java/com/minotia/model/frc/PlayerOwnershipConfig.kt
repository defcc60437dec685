/*
 * Holds an enabled flag and string-keyed tooltip texts, defaulting to off and empty.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class PlayerOwnershipConfig(
    val isEnabled: Boolean = false,
    val tooltips: Map<String, String> = emptyMap(),
)
