/*
 * Every change the app config store accepts is one of these: a reset, a one-value update per
 * config toggle, an advertising id, or an environment switch.
 */
package com.jalvolia.minotia.appconfig

import com.jalvolia.redux.ReduxAction

/** The actions of the app config store. */
sealed class AppConfigAction : ReduxAction {
    /**
     * Carries no value; as an object, every dispatch sends the same instance.
     */
    object ResetConfig : AppConfigAction()
    /**
     * Each Update action carries one value, typed like the AppConfig field of the same name.
     */
    data class UpdateTwitterEnabled(val value: Boolean) : AppConfigAction()
    data class UpdateCrashlyticsCrashButtonEnabled(val value: Boolean) : AppConfigAction()
    data class UpdateContentStackToken(val value: String) : AppConfigAction()
    data class UpdateWebViewTrackingEnabled(val value: Boolean) : AppConfigAction()
    data class UpdateCompliantWebSchemeEnabled(val value: Boolean) : AppConfigAction()
    data class UpdateCompliantMyActivityEnabled(val value: Boolean) : AppConfigAction()
    data class UpdateMinoTiaContestsEnabled(val value: Boolean) : AppConfigAction()
    data class UpdateLaunchDarklyEnabled(val value: Boolean) : AppConfigAction()
    data class UpdateUseNewNavigationDrawer(val value: Boolean) : AppConfigAction()
    data class UpdateUseNewInPlayHeader(val value: Boolean) : AppConfigAction()
    data class UpdateShowPlayDetails(val value: Boolean) : AppConfigAction()
    /** Triggers the advertising id lookup in the middleware. */
    object NoOp : AppConfigAction()
    /**
     * Carries an advertising id as a plain string.
     */
    data class UpdateAdvertisingId(val value: String) : AppConfigAction()
    data class UpdateTestFlag(val value: Boolean) : AppConfigAction()
    /** Switches the back-end environment; the middleware stores it for the next start. */
    data class SetEnvironment(val environment: AppEnvironment) : AppConfigAction()
}
