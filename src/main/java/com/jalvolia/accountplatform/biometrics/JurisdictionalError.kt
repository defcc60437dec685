package com.jalvolia.accountplatform.biometrics

import com.jalvolia.accountplatform.analytics.TrackingParam

/**
 * Error to indicate that jurisdictional checks failed.
 *
 * @property error Which jurisdictional check failed to allow biometrics.
 *
 * @see [BiometricCompliance]
 */
class JurisdictionalError(
    val error: BiometricComplianceDisabledState
) : PreviousBiometricAttempt {
    override val serializedName: String
        get() = "jurisdictionalError"

    /**
     * The enum name is tracked as the error text, with no exception attached.
     */
    override fun toProps(): Map<TrackingParam, String> =
        super.toProps(error.toString(), null)
}
