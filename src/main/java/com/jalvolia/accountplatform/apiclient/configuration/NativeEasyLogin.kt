/*
 * Holds easy-login settings: an hours threshold, a days threshold, a fresh-app-open flag, a
 * disabled message, and the soft-logout reasons it applies to.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

data class NativeEasyLogin(
        val thresholdBeforeEasyLoginDisabledInHours: Int,
        val thresholdBeforeFullLoginRequiredInDays: Int,
        val enabledForFreshAppOpen: Boolean,
        val easyLoginDisabledMessage: String,
        val enabledForSoftLogout: List<EnabledForSoftLogout>
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
