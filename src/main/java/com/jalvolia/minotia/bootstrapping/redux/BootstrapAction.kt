/*
 * The start-up store's inputs: the settings outcome, the version block read, the success or
 * failure of start-up, and two signals without data.
 */
package com.jalvolia.minotia.bootstrapping.redux

import com.jalvolia.minotia.common.minapp.VersionBlockConfig
import com.jalvolia.minotia.settings.AppSettings
import com.jalvolia.redux.ReduxAction

/** The actions of the start-up (bootstrap) store. */
sealed class BootstrapAction : ReduxAction {
    /**
     * Carries the flag as given, not a fixed true.
     */
    data class BootstrapSucceeded(val isBootstrapped: Boolean) : BootstrapAction()

    /** [appVersion]: the installed version code; [apiVersion]: the minimum version the API asks for. */
    data class BootstrapFailed(
        val appVersion: String?,
        val apiVersion: String?,
        val error: BootstrapApiError?,
    ) : BootstrapAction()

    /**
     * A signal with no data; as an object, every dispatch is the same instance.
     */
    object LoadNotificationsAction : BootstrapAction()
    /**
     * Also a data-free object signal.
     */
    object ClearLoading : BootstrapAction()

    /** The version block config has been read from remote config. */
    object VersionBlockLoaded : BootstrapAction()

    /** The settings call finished: [settings] when it succeeded, [error] when anything failed. */
    data class SettingsLoaded(
        val settings: AppSettings?,
        val error: BootstrapApiError?,
        val versionBlockConfig: VersionBlockConfig?,
    ) : BootstrapAction()
}
