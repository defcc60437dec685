/*
 * Reducer for `AppConfigState`: each `AppConfigAction` case returns a copy of the state with
 * exactly one `appConfig` field replaced by the action's value, leaving the rest untouched.
 * `ResetConfig` instead replaces the whole config with `system.initialConfig()`. The inner `when`
 * is used as a value and has no `else`, so it must cover every `AppConfigAction` subtype, and a
 * new subtype will not compile until it gets a branch here. `NoOp` changes nothing in the state;
 * its advertising id lookup lives in `AppConfigStoreMiddleware`, whose later `UpdateAdvertisingId`
 * dispatch is handled below. Actions outside `AppConfigAction` return the state as given.
 */
package com.jalvolia.minotia.appconfig

import com.jalvolia.redux.ReduxAction

/**
 * The reducer that handles [AppConfigAction]s; any other action leaves the state unchanged.
 */
internal class AppConfigSystemReducer(
    private val system: AppConfigSystem,
) : (AppConfigState, ReduxAction) -> AppConfigState {
    /**
     * `system` is read only in the `ResetConfig` branch; every other branch depends only on the
     * incoming state and action.
     */
    override fun invoke(
        state: AppConfigState,
        action: ReduxAction,
    ): AppConfigState = when (action) {
        is AppConfigAction -> when (action) {
            is AppConfigAction.ResetConfig -> state.copy(appConfig = system.initialConfig())
            is AppConfigAction.UpdateTwitterEnabled -> state.copy(
                appConfig = state.appConfig.copy(isTwitterEnabled = action.value),
            )
            is AppConfigAction.UpdateCrashlyticsCrashButtonEnabled -> state.copy(
                appConfig = state.appConfig.copy(isCrashlyticsCrashButtonEnabled = action.value),
            )
            is AppConfigAction.UpdateContentStackToken -> state.copy(
                appConfig = state.appConfig.copy(contentStackToken = action.value),
            )
            is AppConfigAction.UpdateWebViewTrackingEnabled -> state.copy(
                appConfig = state.appConfig.copy(enableWebViewTracking = action.value),
            )
            is AppConfigAction.UpdateCompliantWebSchemeEnabled -> state.copy(
                appConfig = state.appConfig.copy(isCompliantWebSchemeEnabled = action.value),
            )
            is AppConfigAction.UpdateCompliantMyActivityEnabled -> state.copy(
                appConfig = state.appConfig.copy(enableCompliantMyActivity = action.value),
            )
            is AppConfigAction.UpdateMinoTiaContestsEnabled -> state.copy(
                appConfig = state.appConfig.copy(enableMinoTiaContests = action.value),
            )
            is AppConfigAction.UpdateLaunchDarklyEnabled -> state.copy(
                appConfig = state.appConfig.copy(isLaunchDarklyEnabled = action.value),
            )
            is AppConfigAction.UpdateUseNewNavigationDrawer -> state.copy(
                appConfig = state.appConfig.copy(useNewNavigationDrawer = action.value),
            )
            is AppConfigAction.UpdateUseNewInPlayHeader -> state.copy(
                appConfig = state.appConfig.copy(useNewInPlayHeader = action.value),
            )
            is AppConfigAction.UpdateShowPlayDetails -> state.copy(
                appConfig = state.appConfig.copy(showPlayDetails = action.value),
            )
            // `NoOp` is matched by equality with the object rather than by a type check, and the
            // same state instance is returned unchanged.
            AppConfigAction.NoOp -> state
            is AppConfigAction.UpdateAdvertisingId -> state.copy(
                appConfig = state.appConfig.copy(advertisingId = action.value),
            )
            is AppConfigAction.UpdateTestFlag -> state.copy(
                appConfig = state.appConfig.copy(testFlag = action.value),
            )
            is AppConfigAction.SetEnvironment -> state.copy(
                appConfig = state.appConfig.copy(environment = action.environment),
            )
        }
        else -> state
    }
}
