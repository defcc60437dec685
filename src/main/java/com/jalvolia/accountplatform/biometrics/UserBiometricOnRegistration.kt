package com.jalvolia.accountplatform.biometrics

/**
 * User biometrics on to enroll in the same device that they register on.
 */
internal class UserBiometricOnRegistration : PreviousBiometricAttempt {
    /**
     * Sent as the NAME tracking value; changing the string changes what analytics records.
     */
    override val serializedName: String
        get() = "userBiometricOnRegistration"
}
