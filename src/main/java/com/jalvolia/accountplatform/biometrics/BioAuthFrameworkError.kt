package com.jalvolia.accountplatform.biometrics

import androidx.biometric.BiometricManager
import com.jalvolia.accountplatform.analytics.TrackingParam

/**
 * Error to indicate that there was a status code indicating failure or partial failure when checking
 * to see if biometric authentication is allowed by the biometric framework.
 *
 * @property error A string description of the specific typed form of
 *                  the status code, or "UNKNOWN_BIOMETRIC_STATUS_CODE_{statusCode}"
 *                  for unknown status codes.
 * @property exception an [Exception] if any was thrown.
 */
class BioAuthFrameworkError(
    val error: String,
    val exception: Exception? = null,
) : PreviousBiometricAttempt {
    override val serializedName: String
        get() = "bioAuthFrameworkError"

    /**
     * The error string and any exception become the tracking properties.
     */
    override fun toProps(): Map<TrackingParam, String> =
        super.toProps(error, exception)

    /**
     * These values match the codes in AuthenticationError and must be kept in step with them.
     */
    companion object {
        private const val TOO_MANY_ATTEMPT = 7
        private const val AUTHENTICATION_DIALOG_DISMISSED = 10
        private const val CANCELED = 13

        // Never throws; every integer yields an error with no exception attached.
        fun fromStatusCode(
            statusCode: Int
        ): BioAuthFrameworkError {
            // Known framework status codes map to their constant names; any other code falls
            // through to a name that embeds the raw number.
            val errorString = when (statusCode) {
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> "BIOMETRIC_ERROR_HW_UNAVAILABLE"
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> "BIOMETRIC_ERROR_NONE_ENROLLED"
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> "BIOMETRIC_ERROR_NO_HARDWARE"
                BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> "BIOMETRIC_STATUS_UNKNOWN"
                // Success is not expected here, so it gets its own marker name instead of being
                // treated as an error-free result.
                BiometricManager.BIOMETRIC_SUCCESS -> "UNEXPECTED_BIOMETRIC_SUCCESS"
                BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->
                    "BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED"
                BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> "BIOMETRIC_ERROR_UNSUPPORTED"
                // These codes are matched as plain literals after the framework constants, so a
                // framework constant with an equal value wins the match.
                TOO_MANY_ATTEMPT -> "TOO_MANY_ATTEMPT"
                AUTHENTICATION_DIALOG_DISMISSED -> "AUTHENTICATION_DIALOG_DISMISSED"
                CANCELED -> "CANCELED"
                else -> "UNKNOWN_BIOMETRIC_STATUS_CODE_$statusCode"
            }

            return BioAuthFrameworkError(errorString)
        }
    }
}
