/*
 * Previous biometric attempt for absent credentials, identified by its serialized name.
 */
package com.jalvolia.accountplatform.biometrics

class CredentialsNotPresent : PreviousBiometricAttempt {
    override val serializedName: String
        get() = "credentialsNotPresent"
}
