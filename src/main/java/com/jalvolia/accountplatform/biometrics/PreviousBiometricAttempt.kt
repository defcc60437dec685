/*
 * Serializable description of a prior biometric attempt, turned into analytics property maps keyed
 * by TrackingParam, optionally with error details.
 */
package com.jalvolia.accountplatform.biometrics

import com.jalvolia.accountplatform.analytics.AccountPlatformTracker
import com.jalvolia.accountplatform.analytics.TrackingParam
import java.io.Serializable

interface PreviousBiometricAttempt : Serializable {
    val serializedName: String

    fun toProps(error: String, e: Throwable? = null): Map<TrackingParam, String> {
        val props = mutableMapOf(
            TrackingParam.ERROR_CODE to error,
        ).apply {
            e?.let { putAll(AccountPlatformTracker.getErrorProps(it)) }
        }
        // On duplicate keys the right map wins, so NAME always reflects serializedName.
        return props + getProps()
    }

    fun toProps(): Map<TrackingParam, String> {
        return getProps()
    }

    private fun getProps() = mapOf(
        TrackingParam.NAME to serializedName,
    )
}
