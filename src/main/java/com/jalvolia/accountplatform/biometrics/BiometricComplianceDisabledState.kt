/*
 * Reasons a compliance check can refuse biometrics, carried by Disallowed and JurisdictionalError.
 */
package com.jalvolia.accountplatform.biometrics

enum class BiometricComplianceDisabledState {
    TOO_MUCH_TIME_SINCE_LAST_BIOMETRIC_LOGIN,
    TOO_MUCH_TIME_SINCE_LAST_FULL_LOGIN,
    INVALIDATING_SOFT_LOGOUT_OCCURRED,
    EASY_LOGIN_DISABLED,
}
