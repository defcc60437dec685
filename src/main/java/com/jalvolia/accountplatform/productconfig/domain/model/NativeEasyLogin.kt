/*
 * Holds easy-login settings: two time thresholds, a fresh-app-open flag and a disabled message.
 */
package com.jalvolia.accountplatform.productconfig.domain.model

data class NativeEasyLogin(
    val thresholdBeforeEasyLoginDisabledInHours: Int,
    val thresholdBeforeFullLoginRequiredInDays: Int,
    val enabledForFreshAppOpen: Boolean,
    val easyLoginDisabledMessage: String,
)
