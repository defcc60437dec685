/*
 * Fetches app settings and, only on success, configures Firebase on the bootstrapper, initializes
 * it, loads remote config and reads the version block config, in that order, dispatching
 * VersionBlockLoaded once that config is read. Whether or not the fetch succeeds, the function
 * always ends by dispatching one SettingsLoaded action. That action carries the settings, an error
 * built from any failure seen, and the config.
 */
package com.jalvolia.minotia.bootstrapping.redux

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.bootstrapping.Bootstrapper
import com.jalvolia.minotia.common.minapp.VersionBlockConfig
import com.jalvolia.minotia.settings.AppSettings
import com.jalvolia.minotia.settings.AppSettingsService
import com.jalvolia.redux.Store
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager

/**
 * Loads settings from the API.
 */
suspend fun loadSettings(
    settingsService: AppSettingsService,
    store: Store<BootstrapState>,
    bootstrapper: Bootstrapper,
    frcFeatureFlagManager: FrcFeatureFlagManager
) {
    var settings: AppSettings? = null
    var errorCode: Int? = null
    // Counts failure signals, an error code and an exception, which are checked separately; any
    // count above zero yields an error.
    var errorCounter = 0
    var versionBlockConfig: VersionBlockConfig? = null

    val networkResult = settingsService.getAppSettings()

    if (networkResult.isSuccess()) {
        settings = networkResult.value

        bootstrapper.setFirebaseConfig(settings.firebaseApiKey, settings.firebaseProjectId)

        bootstrapper.initialize()

        bootstrapper.loadRemoteConfig()

        versionBlockConfig = frcFeatureFlagManager.getConfig(VersionBlockConfig::class.java, "VersionBlockConfig")

        store.dispatch(BootstrapAction.VersionBlockLoaded)
    }

    // Checked whatever the success outcome, so a result with both a code and an exception raises
    // the counter to 2; only whether it is above zero matters.
    val resultErrorCode = networkResult.errorCode()
    if (resultErrorCode != null) {
        errorCode = resultErrorCode
        errorCounter++
    }

    val error = networkResult.exception()
    if (error != null) {
        DkLog.error("BootstrapMiddleware", error.message.orEmpty(), error)
        errorCounter++
    }

    // For example, code 503 with no exception gives BootstrapApiError(503); an exception with no
    // code gives BootstrapApiError(null). Settings and config stay null when the fetch failed.
    store.dispatch(BootstrapAction.SettingsLoaded(settings, if (errorCounter > 0) BootstrapApiError(errorCode) else null, versionBlockConfig))
}
