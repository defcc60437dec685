/*
 * Bundles login, password and challenge; the strong-auth token and initialization key default to
 * null.
 */
package com.jalvolia.accountplatform.login.domain.model

data class BiometricIdentification(
    val login: String,
    val password: String,
    val challenge: Challenge,
    val strongAuthToken: String? = null,
    val strongAuthInitializationKey: String? = null,
)
