/*
 * Previous biometric attempt for invalid credentials, identified by its serialized name.
 */
package com.jalvolia.accountplatform.biometrics

class CredentialsInvalid : PreviousBiometricAttempt {
    override val serializedName: String
        get() = "credentialsInvalid"
}
