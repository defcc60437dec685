package com.jalvolia.accountplatform

import android.content.Context
import com.jalvolia.accountplatform.analytics.APTrackingActions
import com.jalvolia.accountplatform.analytics.AccountPlatformTracker
import com.jalvolia.accountplatform.apiclient.configuration.DKOperator
import com.jalvolia.accountplatform.logout.domain.model.SoftLogoutReason
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import java.net.URL

object APEnvironmentConfiguration {

    /**
     * Environment parameters to configure before launching AccountPlatform APIs.
     *
     * @param [dkTopLevelDomain] The top-level domain in use. Default: [DKTopLevelDomain.US].
     * @param [odiEndpoint] The ODI endpoint, null until set with [setODIEndpoint].
     * @param [operatorId] The [DKOperator] in use.
     **/
    public var operatorId: DKOperator = DKOperator.Jalvolia
    internal lateinit var authenticationManager: AuthenticationManager
    public var dkTopLevelDomain: DKTopLevelDomain = DKTopLevelDomain.US
        private set
    public var odiEndpoint: URL? = null
        private set
    public var jurisdictionalCompliance: JurisdictionalCompliance? = null

    /**
     * Setter for [dkTopLevelDomain].
     */
    @JvmName("setTopLevelDomain")
    public fun setTopLevelDomain(topLevelDomain: DKTopLevelDomain) {
        dkTopLevelDomain = topLevelDomain
    }

    /**
     * Loads the product config and reports [JurisdictionalCompliance.DISABLED] when native easy login
     * is disabled there, [JurisdictionalCompliance.ENABLED] otherwise or when loading fails.
     */
    public fun getJurisdictionalCompliance(onResult: (JurisdictionalCompliance?) -> Unit) {
        // Defaults to ENABLED so a failed config load still reports ENABLED; only a successful
        // load with native easy login disabled turns it to DISABLED.
        var status: JurisdictionalCompliance? = JurisdictionalCompliance.ENABLED
        // A new AuthenticationManager replaces any earlier one on every call, so the lateinit
        // property is set before getProductConfig uses it.
        authenticationManager = AuthenticationManager()
        authenticationManager.getProductConfig(
            { throwable: Throwable ->
                AccountPlatformTracker.trackError(APTrackingActions.GET_JURISDICTIONAL_COMPLIANCE, throwable)
                // On failure the cached jurisdictionalCompliance is left unchanged; only the
                // caller receives ENABLED.
                onResult(status)
            },
            { config ->
                if (config.nativeEasyLoginDisabled) {
                    status = JurisdictionalCompliance.DISABLED
                }
                // Cached only on success, so jurisdictionalCompliance stays null until a config
                // load has completed.
                jurisdictionalCompliance = status
                onResult(status)
            }
        )
    }

    /**
     * Setter for [odiEndpoint].
     */
    @JvmName("setODIEndpoint")
    public fun setODIEndpoint(url: URL) {
        odiEndpoint = url
    }

    /**
     * A new SharedPreferencesUtils is built for each call; nothing is cached on this object.
     */
    private fun getSharedPreferencesUtils(context: Context) = SharedPreferencesUtils(context)

    /**
     * API that sets [DefaultToLoginEnabled]
     * to updated state.
     */
    public fun writeDefaultToLoginEnabled(context: Context, state: DefaultToLoginEnabled) {
        getSharedPreferencesUtils(context).writeDefaultToLoginEnabledFromSharedPreferences(state)
    }

    /**
     * getHasPreviouslyAuthenticated reads whether the user has previously authenticated
     */
    public fun getHasPreviouslyAuthenticated(context: Context): Boolean {
        // Missing key reads as false, so a fresh install counts as never authenticated.
        return getSharedPreferencesUtils(context).readBoolFromSharedPreferences("HasPreviouslyAuthenticated", false)
    }

    /**
     * API that reads [DefaultToLoginEnabled]
     * and returns updated state.
     */
    public fun readDefaultToLoginEnabled(context: Context): DefaultToLoginEnabled {
        // A user who never authenticated always reads DISABLED, whatever value was stored earlier.
        if (!getHasPreviouslyAuthenticated(context)) { return DefaultToLoginEnabled.DISABLED }
        return getSharedPreferencesUtils(context).readDefaultToLoginEnabledFromSharedPreferences()
    }

    /**
     * API that reads [BiometricsEnablementState]
     * and returns updated state.
     */
    public fun readBiometricsUserEnablement(context: Context): BiometricsEnablementState {
        return getSharedPreferencesUtils(context).readEnableBiometricsFromSharedPreferences()
    }

    /**
     * API that sets [BiometricsEnablementState]
     * to updated state.
     */
    public fun writeBiometricsUserEnablement(context: Context, enabledState: BiometricsEnablementState) {
        getSharedPreferencesUtils(context).writeEnableBiometricsToSharedPreferences(enabledState)
    }

    /**
     * Reads the stored native easy login [BiometricsEnablementState].
     */
    public fun nativeEasyLoginEnablement(context: Context): BiometricsEnablementState {
        return getSharedPreferencesUtils(context).readNativeEasyLoginFromSharedPreferences()
    }

    /** API that sets [BiometricsEnablementState] to updated state. */
    public fun setBiometricComplianceEnablement(context: Context, state: BiometricsEnablementState) {
        getSharedPreferencesUtils(context)
            .writeStringToSharedPreferences("biometricsComplianceEnablement", state.key)
    }

    /** API that reads [BiometricsEnablementState] and returns updated state. */
    public fun getBiometricComplianceEnablement(context: Context): BiometricsEnablementState {
        // No stored value means INITIALUSE.
        val storedValue = getSharedPreferencesUtils(context)
            .readStringFromSharedPreferences("biometricsComplianceEnablement") ?: return BiometricsEnablementState.INITIALUSE
        // first throws NoSuchElementException if the stored string matches no key, so keys written
        // by setBiometricComplianceEnablement must stay in step with the enum.
        return BiometricsEnablementState.values().first { it.key == storedValue }
    }

    /** API that removes the stored email. */
    public fun clearEmail(context: Context) {
        getSharedPreferencesUtils(context).removeObject("emailKey")
    }

    /** API that gets email state. */
    public fun getEmail(context: Context): String? {
        return getSharedPreferencesUtils(context).readStringFromSharedPreferences("emailKey")
    }

    /** API that reads [Long] of last login time, 0 if none is stored */
    public fun getLastLoginDateTime(context: Context): Long {
        return getSharedPreferencesUtils(context).readLongFromSharedPreferences("LastLoginDateTime", 0L)
    }

    /** API that reads [Long] of last full login time, 0 if none is stored */
    public fun getFullLastLoginDateTime(context: Context): Long {
        // This key ends with a trailing space, unlike "LastLoginDateTime"; it has to match the
        // writer of this value exactly or the read falls back to 0.
        return getSharedPreferencesUtils(context).readLongFromSharedPreferences("LastFullLoginDateTime ", 0L)
    }

    /** API that sets [SoftLogoutReason] to updated state. */
    public fun recordSoftLogoutReason(context: Context, softLogoutReason: SoftLogoutReason) {
        // Stored by title, so SoftLogoutReason.from must map the same title back when the reason
        // is read.
        val storedValue = softLogoutReason.title
        getSharedPreferencesUtils(context).writeStringToSharedPreferences("softLogoutReason", storedValue)
    }

    /** API that reads [SoftLogoutReason] and returns updated state. */
    public fun getLastSoftLogoutReason(context: Context): SoftLogoutReason? {
        val storedValue = getSharedPreferencesUtils(context).readStringFromSharedPreferences("softLogoutReason")
            ?: return null
        return SoftLogoutReason.from(storedValue)
    }
}
