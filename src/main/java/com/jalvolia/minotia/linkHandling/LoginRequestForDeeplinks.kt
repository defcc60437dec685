/*
 * Gates a deeplink behind login. A logged-out user is sent to the login intent through an
 * activity-result launcher. A logged-in user with a deposit or withdraw URL gets a permission
 * check, and its result, collected from coreActions, opens the matching webview. The same launcher
 * is also handed to the view model's store through LoginEvent.Start, so the store can start login
 * or signup itself.
 */
package com.jalvolia.minotia.linkHandling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.minotia.webview.state.FinancialWebviewType
import com.jalvolia.minotia.linkHandling.viewmodel.LoginEvent
import com.jalvolia.minotia.linkHandling.viewmodel.LoginViewModel

@Composable
fun LoginRequestForDeeplinks(
    onNavigate: () -> Unit,
    onNavigateToWebView: (String) -> Unit,
    onNavigateToStart: () -> Unit,
    onNavigateSecureDeposit: () -> Unit,
    url: String? = null,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val loginTimestamp = viewModel.interactor.coreActions.loginTimestamp.collectAsStateWithLifecycle(0L)
    val context = LocalContext.current

    // ActivityResultLauncher for login/signup
    val startForLoginSignupResult = loginSignupResultHandler(
        viewModel,
        onNavigate,
        loginTimestamp,
        onNavigateSecureDeposit,
        context,
        onNavigateToStart
    )

    // Hand the login/signup launcher to the store
    LaunchedEffect(viewModel) {
        // Keyed on the view model, so the launcher is dispatched once per view model instance
        // rather than on every recomposition.
        viewModel.store.dispatch(LoginEvent.Start { startForLoginSignupResult.launch(it) })
    }

    // Collect permission check result
    val permissionCheckResult = viewModel.interactor.coreActions.permissionCheckResult.collectAsStateWithLifecycle(null)
    LaunchedEffect(permissionCheckResult.value) {
        // A null value means no result is pending, so nothing runs until a permission check
        // publishes a triple.
        permissionCheckResult.value?.let { (isSuccess, message, flow) ->
            if (isSuccess) {
                // Only the deposit and withdraw flows navigate; any other successful flow is just
                // logged.
                when (flow) {
                    CoreFlow.PROFILE_DEPOSIT -> onNavigateToWebView(FinancialWebviewType.SECURE_DEPOSIT.route)
                    CoreFlow.PROFILE_WITHDRAW -> onNavigateToWebView(FinancialWebviewType.WITHDRAW.route)
                    else -> Log.d("permissions-check", "permission-check-success")
                }
            } else {
                Log.d("permissions-check", "failed with reason: $message")
            }
            // Called after both success and failure, so the handled result is cleared before the
            // next check.
            viewModel.interactor.coreActions.clearPermissionCheckResult()
        }
    }

    // Handle login or signup
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this decision runs only on first composition; the login result is then
        // handled by loginSignupResultHandler.
        if (!viewModel.interactor.coreActions.isLoggedIn()) {
            startForLoginSignupResult.launch(viewModel.interactor.coreActions.loginIntent())
        } else {
            // Any other url, including the null default, starts no permission check and stays on
            // this screen.
            when (url) {
                FinancialWebviewType.SECURE_DEPOSIT.route -> {
                    viewModel.interactor.checkPermissions(
                        listOf(MinoTiaPermissions.ViewMinoTia),
                        CoreFlow.PROFILE_DEPOSIT
                    )
                }
                FinancialWebviewType.WITHDRAW.route -> {
                    viewModel.interactor.checkPermissions(
                        listOf(MinoTiaPermissions.ViewMinoTia),
                        CoreFlow.PROFILE_WITHDRAW
                    )
                }
            }
        }
    }
}

@Composable
private fun loginSignupResultHandler(
    viewModel: LoginViewModel,
    onNavigate: () -> Unit,
    loginTimestamp: State<Long>,
    onNavigateSecureDeposit: () -> Unit,
    context: Context,
    onNavigateToStart: () -> Unit
): ManagedActivityResultLauncher<Intent, ActivityResult> {
    // Both RESULT_OK and a fresh isLoggedIn() check are required; for example, RESULT_OK without
    // an active login still goes to onNavigateToStart.
    return rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK && viewModel.interactor.coreActions.isLoggedIn()) {
            onNavigate()
        } else {
            onNavigateToStart()
        }
    }
}
