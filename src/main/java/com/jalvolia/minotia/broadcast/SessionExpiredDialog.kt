/*
 * Shows a session-expired dialog when a local broadcast sets a remembered flag, logs the user out,
 * and can restart login from that dialog. A SessionExpiredReceiver registered through
 * LocalBroadcastManager writes the flag; while it is true, logout and a tracking event run and the
 * dialog is shown. The primary button launches the login intent, and the launcher's callback maps
 * the returned extras to tracking events, follow-up intents or trackAuthenticationContext.
 */
package com.jalvolia.minotia.broadcast

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.minotia.header.util.showLastLoginToast as trackAuthenticationContext
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginRequested
import com.jalvolia.accountplatform.results.RegistrationRequested
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.tracking.common.auth.AuthCancelled
import com.jalvolia.minotia.tracking.common.auth.AuthFailed
import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.tracking.common.auth.AuthFlowInitiated
import com.jalvolia.minotia.tracking.common.auth.AuthFlowStarted
import com.jalvolia.minotia.tracking.common.auth.AuthLoginFailed
import com.jalvolia.minotia.tracking.common.auth.AuthSessionExpired as SessionExpiredShown
import com.minotia.ui.dialogs.MinoTiaDialogExtended
import java.time.ZoneId
import com.jalvolia.accountplatform.logout.domain.usecase.LogoutUseCase
import com.minotia.header.state.LoginResultReceived as AuthResultReceived

@Composable
fun SessionExpiredDialog(
    context: Context,
    viewModel: PickExperienceViewModel,
    logoutUseCase: LogoutUseCase,
) {
    // Shared with the receiver, which sets it from each broadcast; remember keeps the same object
    // across recompositions, so the receiver's writes trigger them.
    val isSessionExpired = remember { mutableStateOf(false) }
    val startForLoginResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { activityResult: ActivityResult ->
        val data = activityResult.data
        // Both extras are read with safe casts, so a missing intent, a missing extra or a value of
        // another type gives null rather than throwing.
        val apResult = data?.extras?.getSerializable("AP_RESULT") as? APResult
        val apFailure = data?.extras?.getSerializable("WebLoadFailure") as? APFailure
        // A WebLoadFailure extra wins over the result code: it is tracked even when the result is
        // not RESULT_OK, and AP_RESULT is then ignored. A non-OK result without it tracks nothing.
        if (apFailure != null) {
            // A failure carrying an error is tracked as AuthFailed with that error; one without an
            // error counts as a cancel.
            if (apFailure.error != null) {
                viewModel.appTracking.trackEvent(
                    AuthFailed(AuthFlow.LOGIN, apFailure.error)
                )
            } else {
                viewModel.appTracking.trackEvent(
                    AuthCancelled(AuthFlow.LOGIN)
                )
            }
        } else if (activityResult.resultCode == Activity.RESULT_OK) {
            // A null or unlisted AP_RESULT falls to else and does nothing.
            when (apResult) {
                is LoginAuthenticated -> {
                    // triggers for successful login
                    viewModel.appTracking.trackEvent(AuthResultReceived(data))
                    // Successful login records the ViewMinoTia permission under MY_PICKS_LOGIN, as
                    // Restricted does below; registration success uses MY_PICKS_REG instead.
                    viewModel.accountFactories.trackEvent(listOf(MinoTiaPermissions.ViewMinoTia), CoreFlow.MY_PICKS_LOGIN)
                    // Called with the start time, end time and product id from accountFactories,
                    // in the device's default time zone.
                    trackAuthenticationContext(
                        context,
                        viewModel.accountFactories.startTime(),
                        viewModel.accountFactories.endTime(),
                        ZoneId.systemDefault(),
                        viewModel.accountFactories.productId())
                }
                is RegistrationRequested -> {
                    // start the registration flow
                    viewModel.appTracking.trackEvent(AuthFlowStarted(AuthFlow.REGISTRATION))
                    // launchIntent may be null; then the flow-started event is still tracked but
                    // no intent is launched, the same as for the login redirect below.
                    viewModel.appTracking.state.launchIntent?.invoke(
                        viewModel.accountFactories.registrationIntentFactory()
                    )
                }
                is LoginRequested -> {
                    // handle the login redirect.
                    viewModel.appTracking.trackEvent(AuthFlowStarted(AuthFlow.LOGIN))
                    viewModel.appTracking.state.launchIntent?.invoke(
                        viewModel.accountFactories.loginIntentFactory()
                    )
                }
                is APRegistrationSuccess -> {
                    // successful registration
                    viewModel.appTracking.trackEvent(AuthResultReceived(data))
                    viewModel.accountFactories.trackEvent(listOf(MinoTiaPermissions.ViewMinoTia), CoreFlow.MY_PICKS_REG)
                }
                is Restricted -> {
                    viewModel.appTracking.trackEvent(AuthResultReceived(data))
                    viewModel.accountFactories.trackEvent(listOf(MinoTiaPermissions.ViewMinoTia), CoreFlow.MY_PICKS_LOGIN)
                }
                is APFailure -> {
                    // user login failed
                    viewModel.appTracking.trackEvent(
                        AuthLoginFailed(AuthFlow.LOGIN)
                    )
                }
                else -> Unit
            }
        }
    }

    // Registered once per context and unregistered when this composable leaves the
    // composition.
    DisposableEffect(context) {
        // A fresh receiver is made on each run of the effect, but it always writes the same
        // remembered state.
        val sessionExpiredReceiver = SessionExpiredReceiver(isSessionExpired)
        val broadcastManager = LocalBroadcastManager.getInstance(context)
        broadcastManager.registerReceiver(
            sessionExpiredReceiver,
            IntentFilter("session_expiry_error")
        )
        // Unregisters this exact instance, so after a context change only the new receiver stays
        // registered.
        onDispose { broadcastManager.unregisterReceiver(sessionExpiredReceiver) }
    }
    // Logout and the shown event run once each time the flag turns true.
    if (isSessionExpired.value) {
        // Keyed on Unit, recompositions while the flag stays true do not rerun it.
        LaunchedEffect(Unit) {
            // Runs before the shown event is tracked, since both run in order inside this
            // coroutine.
            logoutUseCase.logout("sessionExpired", false)
            viewModel.appTracking.trackEvent(SessionExpiredShown)
        }
        // Outside taps do not close the dialog; each button clears the flag, which removes the
        // dialog and its effect from composition.
        MinoTiaDialogExtended(
            title = stringResource(id = R.string.session_expired_dialog_title),
            body = stringResource(id = R.string.session_expired_dialog_body),
            secondaryButtonClick = { isSessionExpired.value = false },
            secondaryButtonCTA = stringResource(id = R.string.session_expired_dialog_dismiss_message),
            primaryButtonOnClick = {
                isSessionExpired.value = false
                // start the login flow directly from the dialog
                viewModel.appTracking.trackEvent(
                    AuthFlowInitiated(
                        flow = AuthFlow.LOGIN,
                        navigationBugOnRetry = true,
                    )
                )
                startForLoginResult.launch(viewModel.accountFactories.loginIntentFactory())
            },
            dismissOnClickOutside = false
        )
    }
}
