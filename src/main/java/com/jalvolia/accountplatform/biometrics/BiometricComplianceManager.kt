/*
 * Checks whether biometric login is still allowed by comparing stored last-login times against
 * thresholds from the easy-login settings. Times are read from shared preferences as epoch seconds
 * and compared with the current time in milliseconds from the injected TimeProvider, which a
 * caller can replace. The biometric-login check runs before the full-login check, and the first
 * one that trips decides the Disallowed reason.
 */
package com.jalvolia.accountplatform.biometrics

import com.jalvolia.accountplatform.productconfig.domain.model.NativeEasyLogin
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import com.jalvolia.accountplatform.util.TimeProvider
import com.jalvolia.libraries.logging.DkLog
import javax.inject.Inject

class BiometricComplianceManager @Inject constructor(
    private val sharedPreferencesUtils: SharedPreferencesUtils,
    private val timeProvider: TimeProvider = TimeProvider()
) : BiometricCompliance {
    override fun isBiometricsAllowed(nativeEasyLogin: NativeEasyLogin?): BiometricComplianceState {
        DkLog.log("BiometricComplianceMan", "checking nativeEasyLogin", null)

        // Without settings no threshold applies, so the result is Allowed.
        if (nativeEasyLogin != null) {
            if (tooMuchTimeSinceLastBiometricLogin(nativeEasyLogin.thresholdBeforeEasyLoginDisabledInHours.toDouble())) {
                return Disallowed(BiometricComplianceDisabledState.TOO_MUCH_TIME_SINCE_LAST_BIOMETRIC_LOGIN)
            }
            if (tooMuchTimeSinceLastFullLogin(nativeEasyLogin.thresholdBeforeFullLoginRequiredInDays.toDouble())) {
                return Disallowed(BiometricComplianceDisabledState.TOO_MUCH_TIME_SINCE_LAST_FULL_LOGIN)
            }
        }

        return Allowed()
    }

    private fun tooMuchTimeSinceLastBiometricLogin(thresholdHours: Double): Boolean {
        // A missing key yields 0, which the never-logged-in check below treats as not expired.
        val lastLoginTimeSeconds = sharedPreferencesUtils.readLongFromSharedPreferences("LastLoginDateTime", 0)

        // a threshold of -1 turns this check off
        if (thresholdHours == -1.0) {
            return false
        }

        // has never biometric logged in
        if (lastLoginTimeSeconds <= 0) {
            return false
        }

        val currentTimeMs = timeProvider.currentTimeMillis()
        // Multiplying by 60*60*1000 turns hours into ms: a 24-hour threshold subtracts 86,400,000
        // ms, so a last login 25 hours ago falls before the cutoff and returns true.
        val thresholdTimeMs = (currentTimeMs - (thresholdHours * SECONDS_PER_MINUTE * SECONDS_PER_MINUTE * MS_PER_SECOND).toLong())

        return thresholdTimeMs > (lastLoginTimeSeconds * MS_PER_SECOND)
    }

    private fun tooMuchTimeSinceLastFullLogin(thresholdDays: Double): Boolean {
        val lastFullLoginTimeSeconds = sharedPreferencesUtils.readLongFromSharedPreferences("LastFullLoginDateTime ", 0)

        // a threshold of -1 turns this check off
        if (thresholdDays == -1.0) {
            return false
        }

        // has never full logged in
        if (lastFullLoginTimeSeconds <= 0) {
            return false
        }

        val currentTimeMs = timeProvider.currentTimeMillis()
        // Days become ms via 3600*24*1000, so a 30-day threshold subtracts 2,592,000,000 ms before
        // the comparison.
        val thresholdTimeMs = (currentTimeMs - (thresholdDays * SECONDS_PER_MINUTE * SECONDS_PER_MINUTE * HOURS_PER_DAY * MS_PER_SECOND).toLong())

        return thresholdTimeMs > (lastFullLoginTimeSeconds * MS_PER_SECOND)
    }

    private companion object {
        const val HOURS_PER_DAY = 24
        const val MS_PER_SECOND = 1000
        const val SECONDS_PER_MINUTE = 60
    }
}
