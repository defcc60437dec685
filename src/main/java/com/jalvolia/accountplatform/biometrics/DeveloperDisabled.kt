/*
 * Previous biometric attempt disabled by the developer, identified by serialized name.
 */
package com.jalvolia.accountplatform.biometrics

class DeveloperDisabled : PreviousBiometricAttempt {
    override val serializedName: String
        get() = "developerDisabled"
}
