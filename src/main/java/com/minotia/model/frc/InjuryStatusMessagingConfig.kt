/*
 * Holds a single Boolean flag that is false unless a value is supplied.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class InjuryStatusMessagingConfig(
    val isEnabled: Boolean = false
)
