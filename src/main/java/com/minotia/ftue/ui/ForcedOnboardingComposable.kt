/*
 * Shows the onboarding web page full screen and, once the page reports completion, decides where
 * the user goes next. The page calls back through a registered JavaScript interface that
 * dispatches a completion action to the FTUE store. A completion flag selected from store state
 * then triggers an effect. That effect dismisses onboarding, logs a deposit-routing event when
 * deposit routing is requested, and asks the view model for the next route.
 */
package com.minotia.ftue.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.financial.FinancialEventAction
import com.jalvolia.redux.select
import com.jalvolia.minotia.tracking.common.EventData
import com.minotia.ftue.state.FtueScreenRoute
import com.minotia.ftue.viewmodel.FTUEViewModel
import com.minotia.webview.dkjsbridge.PsxAndroidJsInterface
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel
import com.minotia.ftue.state.ForcedOnboardingAction.CompleteOnboardingAction
import com.minotia.ftue.state.ForcedOnboardingAction.DismissOnboardingAction

@Composable
fun ForcedOnboardingComposable(
    ftueViewModel: FTUEViewModel,
    model: WebViewViewModel = viewModel(),
    onNavigate: (route: String) -> Unit,
    onNavigateToFinancialDeposit: () -> Unit,
    openNewWebView: (uri: String) -> Unit
) {
    val environment = ftueViewModel.environment
    // The URL is produced by invoking the environment's provider on every composition.
    val url = environment.onboardingUrl.invoke()
    val coroutineScope = rememberCoroutineScope()

    val completedOnboardingClicked = ftueViewModel.store.stateFlow.select(coroutineScope) { it.forcedOnboarding.completedOnboardingClicked }.collectAsStateWithLifecycle()
    // Until the flow emits, the duration reads 0, which counts as not exceeding the 3000 limit.
    val geolocationDuration = environment.hostEnvironment.geolocationDuration.collectAsStateWithLifecycle(initialValue = 0L)

    // Because the effect is keyed on the flag, it restarts whenever the flag changes, but it only
    // acts once the flag is true.
    LaunchedEffect(key1 = completedOnboardingClicked.value) {
        if (completedOnboardingClicked.value) {
            // Onboarding is dismissed before any event is logged or route chosen.
            ftueViewModel.store.dispatch(DismissOnboardingAction)

            val isDurationOver3000 = geolocationDuration.value > 3000
            val denyDepositPermission = ftueViewModel.environment.hostEnvironment.hasPermission(MinoTiaPermissions.DenyDeposit)
            // A null permission answer counts as denied, so deposit is allowed only when
            // hasPermission returns false.
            val depositNotAllowed = denyDepositPermission ?: true
            // The same three conditions later set showSecureDeposit for nextRoute, and a null
            // route means onNavigate is not called.
            if (ftueViewModel.store.state.shouldRouteToDeposit) {
                // For example, permission false with duration 2500 logs success, while duration
                // 3500 logs failure with geolocationDurationExceeded true.
                if (!depositNotAllowed && !isDurationOver3000) {
                    ftueViewModel.store.dispatch(EventData(
                        eventName = "ftue_deposit_route",
                        actionType = ActionType.SUCCESS,
                        screen = EventScreen.SIGNUP_LOGIN,
                        action = FinancialEventAction.SUCCESSFUL_DEPOSIT_REDIRECT))
                } else {
                    // The failure event records the raw, possibly null, permission answer rather
                    // than the defaulted one.
                    ftueViewModel.store.dispatch(EventData(
                        eventName = "ftue_deposit_route",
                        actionType = ActionType.FAILURE,
                        screen = EventScreen.SIGNUP_LOGIN,
                        action = FinancialEventAction.FAILED_DEPOSIT_REDIRECT,
                        depositPermissionDenied = denyDepositPermission,
                        geolocationDurationExceeded = isDurationOver3000))
                }
            }
            (
                ftueViewModel.nextRoute(
                    FtueScreenRoute.FORCED_ONBOARDING, // Current route
                    showSecureDeposit = (ftueViewModel.store.state.shouldRouteToDeposit && !depositNotAllowed && !geolocationDuration.value.let { it > 3000 })
                )
            )?.let(onNavigate)
        }
    }

    // This handler is enabled with an empty body, so it consumes back presses and keeps the user
    // on this screen.
    BackHandler(true) {}

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When the page calls through this interface, CompleteOnboardingAction is dispatched
            // to the FTUE store, not the web view's store.
            model.addJsInterfaces(PsxAndroidJsInterface({
                ftueViewModel.store.dispatch(CompleteOnboardingAction)
            }) to "PsxAndroidJsInterface")
            // The page load goes to the web view model's own store, which is separate from the
            // FTUE store.
            model.store.dispatch(WebViewAction.LoadPage(url))

            // The dismiss callback is empty, so the web view cannot close onboarding by itself.
            MinoTiaWebViewComposable(
                viewModel = model,
                bottomBar = ComposableSingletons.ForcedOnboardingComposableKt.`lambda-1`,
                onDismissCallback = {},
                openNewWebViewCallBack = openNewWebView,
                onNavigateSecureDeposit = onNavigateToFinancialDeposit,
            )

        }
    }
}
