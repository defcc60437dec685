/*
 * Holds the first-run onboarding flow: a Redux store whose state includes an ordered map of
 * screens, each flagged on or off, built once in the init block. Initial flags come from two
 * blocking startup reads, the landing page config and the environment, and dismiss actions later
 * switch screens off in the reducers. nextRoute walks that map to find the following enabled
 * screen. Side effects run through a chain of middlewares built from the environment, an API
 * middleware, the flow middleware and tracking.
 */
package com.minotia.ftue.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.tracking.common.auth.createAuthTrackingMiddleware
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.combineMiddleware
import com.jalvolia.redux.dispatcher
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.minotia.ftue.model.LandingPageConfig
import com.minotia.ftue.state.FtueScreenRoute
import com.minotia.ftue.tracking.createFtueTrackingMiddleware
import com.minotia.ftue.state.FtueAction
import com.minotia.ftue.state.FtueFlag
import com.minotia.ftue.state.FtueFormState
import com.minotia.ftue.state.FtueState
import com.minotia.ftue.state.ForcedOnboardingAction
import com.minotia.ftue.state.NotificationPrimerAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class FTUEViewModel(
    ftueEnvironment: FTUEEnvironment
): ViewModel() {

    internal val environment: FtueEnvironmentWrapper
    val store: Store<FtueState>

    // Returns the route of the first enabled screen that follows the given one.
    fun nextRoute(screen: FtueScreenRoute, showSecureDeposit: Boolean): String? {
        val screens = store.state.screens
        screens[FtueScreenRoute.NOTIFICATION_PRIMER] = environment.secureDepositEnabled()
        screens[FtueScreenRoute.SECURE_DEPOSIT] = showSecureDeposit
        return screens.toList().slice(screen.ordinal until screens.size).drop(1).firstOrNull { it.second }?.first?.route
    }

    /** The onboarding's first screen at start: the landing page while it is on (the screens after it follow through [nextRoute]). */
    suspend fun start(): String? = FtueScreenRoute.LANDING.route.takeIf { store.state.screens[FtueScreenRoute.LANDING] == true }

    init {
        // Must come first, because both startup reads below call through the wrapper.
        environment = FtueEnvironmentWrapper(Dispatchers.IO, ftueEnvironment, viewModelScope)
        // Blocks the constructing thread until each stored completion flag has been read on the IO
        // dispatcher.
        val ftueCompleted = runBlocking(Dispatchers.IO) { environment.initialFtueCompleted(ftueEnvironment) }
        val onboardingCompleted = runBlocking(Dispatchers.IO) { environment.initialFirstInstallOnboardCompleted(ftueEnvironment) }


        val configProvider = ftueEnvironment.configProvider
        // The landing page is shown only if the first-run flow is not completed, the config
        // enables it and onboarding is not completed. Because of short-circuiting, the config is
        // not read when ftueCompleted is true.
        val landingPageConfig = !ftueCompleted && configProvider("LandingPageConfig", LandingPageConfig::class.java).isEnabled && !ftueEnvironment.isOnboardingCompleted()
        val initialState = FtueState(
            screens = mutableMapOf(
                FtueScreenRoute.LANDING to landingPageConfig,
                FtueScreenRoute.NOTIFICATION_PRIMER to environment.secureDepositEnabled(),
                FtueScreenRoute.FORCED_ONBOARDING to !onboardingCompleted,
                FtueScreenRoute.SECURE_DEPOSIT to false
            ),
            form = FtueFormState(),
            flag = FtueFlag(false),
            showSecureDeposit = false,
        )

        // Read again here so the API middleware has a fallback config whatever the landing flag
        // came out as.
        val landingPageConfigValue = configProvider("LandingPageConfig", LandingPageConfig::class.java)
        val apiMiddleware = createLandingPageApiMiddleware(
            viewModelScope,
            Dispatchers.IO,
            service = ftueEnvironment.service,
            landingPageFallback = landingPageConfigValue
        )

        val ftueMiddleware1 = ftueMiddleware(
            viewModelScope,
            Dispatchers.IO,
            environment,
            ftueEnvironment,
        )

        // Environment-supplied middlewares come first in the list, followed by the API middleware,
        // the flow middleware and the two tracking middlewares.
        val middlewares = combineMiddleware<FtueState>(ftueEnvironment.middlewares +
                createMiddleware(apiMiddleware) +
                createMiddleware(ftueMiddleware1) +
                listOf(
                    createFtueTrackingMiddleware(),
                    createAuthTrackingMiddleware(ftueEnvironment.authTracker),
                ))

        // Every action goes through all three reducers, and each one returns the state unchanged
        // for actions it does not handle.
        val reducers = combineReducers(this::reduceFtueAction, ::reduceOnboardingAction, ::reduceNotificationAction)

        store = createStore(
            reducers,
            initialState,
            middlewares
        )

        // Dispatched once the store exists so the form starts with the continue-button text from
        // the config.
        store.dispatcher(FtueAction.ContinueButtonAction)
    }

    private fun reduceFtueAction(state: FtueState, action: ReduxAction): FtueState =
        when (action) {
            is FtueAction.ContinueAction -> {
                state.copy(form = state.form.copy(errorMessage = null))
            }
            is FtueAction.ContinueButtonAction -> {
                // Reads the config on every dispatch of this action, so the text follows the
                // provider's current value.
                val continueButtonCopy = environment.ftueEnvironment.configProvider(
                    "LandingPageConfig",
                    LandingPageConfig::class.java
                ).continueButtonCopy
                state.copy(
                    form = state.form.copy(
                        continueButtonCopy = continueButtonCopy,
                    )
                )
            }
            is FtueAction.ChangeFieldAction -> {
                state.copy(
                    form = state.form.copy(
                        isEditing = action.editing,
                        text = action.text,
                        fieldName = action.fieldName
                    )
                )
            }
            is FtueAction.LoginSignupAction -> {
                // Dispatches a further action from inside the reducer, then starts the
                // login/signup intent. This branch returns the incoming state unchanged.
                if (environment.ftueEnvironment.isOnboardingCompleted()) {
                    store.dispatcher(FtueAction.DismissLandingAction)
                }
                handleLoginSignupIntent(environment.ftueEnvironment, action.deepLink)
                state
            }
            is FtueAction.ShowSecureDepositAction -> state.copy(showSecureDeposit = true)
            is FtueAction.HideSecureDepositAction -> state.copy(showSecureDeposit = false)
            is FtueAction.DismissLandingAction -> {
                // Edits the map in place, so the copied state holds the same map instance as the
                // previous state.
                val screens = state.screens
                screens[FtueScreenRoute.LANDING] = false
                state.copy(screens = screens)
            }
            is FtueAction.SetErrorAction -> {
                state.copy(form = state.form.copy(error = action.error))
            }
            else -> state
        }

    private fun reduceOnboardingAction(state: FtueState, action: ReduxAction): FtueState =
        when (action) {
            is ForcedOnboardingAction.CompleteOnboardingAction -> {
                // Only the completed flag changes. The onboarding screen stays enabled until
                // DismissOnboardingAction is dispatched.
                state.copy(flag = state.flag.copy(completed = true))
            }
            is ForcedOnboardingAction.DismissOnboardingAction -> {
                val screens = state.screens
                // Same in-place map edit as in the landing dismissal.
                screens[FtueScreenRoute.FORCED_ONBOARDING] = false
                state.copy(screens = screens)
            }
            else -> state
        }

    private fun reduceNotificationAction(state: FtueState, action: ReduxAction): FtueState =
        when (action) {
            is NotificationPrimerAction.DismissNotificationPrimerAction -> {
                val screens = state.screens
                // Turns off only the primer. nextRoute rewrites this entry from
                // secureDepositEnabled on each call.
                screens[FtueScreenRoute.NOTIFICATION_PRIMER] = false
                state.copy(screens = screens)
            }
            else -> state
        }
}
