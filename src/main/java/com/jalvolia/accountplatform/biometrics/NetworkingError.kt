package com.jalvolia.accountplatform.biometrics

import com.jalvolia.accountplatform.analytics.TrackingParam

/**
 * Error to indicate that there was a networking issue.
 *
 * @property error A string description of the webservice error.
 * @property exception an [Throwable] if any was thrown.
 * @property code an error code if any was returned from the webservice.
 */
class NetworkingError(
    val error: String,
    val exception: Throwable? = null,
    val code: String? = null,
) : PreviousBiometricAttempt {
    override val serializedName: String
        get() = "networkingError"

    /**
     * The exception is optional, and the code is not included in the tracked properties.
     */
    override fun toProps(): Map<TrackingParam, String> =
        super.toProps(error, exception)
}
