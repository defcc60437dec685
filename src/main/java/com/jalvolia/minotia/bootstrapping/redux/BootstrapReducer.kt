/*
 * Folds bootstrap actions into a fresh copy of BootstrapState and decides from each result whether
 * an update is required. Any action not listed returns the state unchanged.
 */
package com.jalvolia.minotia.bootstrapping.redux

import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.bootstrapping.VersionValidator

val bootstrapReducer: (BootstrapState, ReduxAction) -> BootstrapState = { state, action ->
    when (action) {

        is BootstrapAction.BootstrapSucceeded -> state.copy(isBootstrapped = action.isBootstrapped)

        is BootstrapAction.BootstrapFailed -> {
            // A missing appVersion counts as 0, so it takes the at-or-below-threshold branch and
            // the validator decides. Any version above the threshold always sets isUpdateRequired
            // to true.
            val isRequired = if ((action.appVersion
                ?.toInt() ?: 0) <= 242632200
            ) VersionValidator.isValid(action.apiVersion) else true
            state.copy(
                isUpdateRequired = action.error?.code == 406 || isRequired,
                error = action.error,
                appVersion = action.apiVersion
            )
        }
        is BootstrapAction.SettingsLoaded -> state.copy(
            isBootstrapped = action.error == null,
            isUpdateRequired = action.error?.code == 406 || VersionValidator.isValid(action.settings?.minAppVersion),
            error = action.error,
            settings = action.settings,
            versionBlockConfig = action.versionBlockConfig,
        )
        is BootstrapAction.LoadNotificationsAction -> {
            state.copy(isLoading = true)
        }
        is BootstrapAction.ClearLoading -> {
            state.copy(isLoading = false)
        }
        else -> state
    }
}
