package com.jalvolia.accountplatform

import com.jalvolia.accountplatform.biometrics.UserCredentials
import com.jalvolia.accountplatform.util.SharedPreferencesUtils

/**
 * Thin wrapper that builds its own SharedPreferencesUtils from the activity's application
 * context, so the view model that holds it keeps no destroyed activity.
 */
internal class APWebViewSharedPreferences(activity: APWebViewActivity) {
    private val sharedPreferencesUtils = SharedPreferencesUtils(activity.applicationContext)

    /**
     * This calls the SharedPreferencesUtils version.
     */
    fun saveUserCredsToSharedPreferences(credentials: UserCredentials) {
        // Pass-through; storage format and keys are decided by SharedPreferencesUtils.
        sharedPreferencesUtils.saveUserCredsToSharedPreferences(credentials)
    }

    /**
     * This calls the SharedPreferencesUtils version.
     */
    fun writeEnableBiometricsFromSharedPreferences(
        state: BiometricsEnablementState
    ) = sharedPreferencesUtils.writeEnableBiometricsToSharedPreferences(state)

    /**
     * This calls the SharedPreferencesUtils version.
     */
    fun readEnableBiometricsFromSharedPreferences() =
        sharedPreferencesUtils.readEnableBiometricsFromSharedPreferences()
}
