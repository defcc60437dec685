/*
 * Attempt kind reported to analytics under the NAME userFirstBiometricUse.
 */
package com.jalvolia.accountplatform.biometrics

internal class UserFirstBiometricUse : PreviousBiometricAttempt {
    override val serializedName: String
        get() = "userFirstBiometricUse"
}
