/*
 * Collects the account-platform view model's state for the web-view activity and turns each
 * emission into one UI effect: returning a result, finishing, launching an attestation screen, or
 * showing a registration dialog. Branches are checked in order, so a pending result without the
 * dialog flag takes precedence over the finish and attestation flags. A biometrics failure carried
 * in the result reloads the page with retry query parameters before the result is set. Apart from
 * finishing, each branch dispatches ResetState so the same state is not acted on again.
 */
package com.jalvolia.accountplatform

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.util.DialogFactory
import com.jalvolia.mobilebase.WebCookieManagerSync
import com.jalvolia.mobilebase.load
import java.net.URL
import kotlinx.coroutines.flow.collectLatest

private fun dismissDialog(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
}

internal suspend fun APWebViewActivity.observeAccountPlatformState() = accountPlatformViewModel.store.stateFlow.collectLatest { state ->
    val subscriptionData = state.resultData
    when {
        subscriptionData != null && !state.showRegistrationDialog -> {
            val (resultCode, resultData) = subscriptionData
            val biometricsResult = when {
                // The typed getSerializableExtra overload exists only from API 33 (Tiramisu);
                // older versions use the deprecated untyped call with a safe cast, which yields
                // null when the extra is not an APResult.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    resultData?.getSerializableExtra("AP_RESULT", APResult::class.java)
                else -> @Suppress("DEPRECATION")
                    resultData?.getSerializableExtra("AP_RESULT") as? APResult
            }
            when (biometricsResult) {
                is APFailure -> {
                    // The reloaded page gets nativeBiometricUI=retry, loses any token, and carries
                    // loginErrorCode only when the failure has a code.
                    dkStandardWebViewViewModel.queryParams.put("nativeBiometricUI", "retry")
                    dkStandardWebViewViewModel.queryParams.remove("token")
                    (biometricsResult.code)?.let { dkStandardWebViewViewModel.queryParams.put("loginErrorCode", it) }
                    dkStandardWebViewViewModel.webView?.load(
                        URL(dkStandardWebViewViewModel.url),
                        dkStandardWebViewViewModel,
                        dkStandardWebViewViewModel.pageParams,
                        dkStandardWebViewViewModel.queryParams
                    )
                }
                else -> {}
            }
            setResult(resultCode, resultData)
            when {
                state.activityFinished -> {
                    markAPSessionAsIdle()
                    finish()
                }
                else -> {
                    accountPlatformViewModel.store.dispatch(AccountPlatformAction.ResetState)
                }
            }
        }
        state.activityFinished -> {
            markAPSessionAsIdle()
            finish()
        }
        state.openAttestation -> {
            val intent = Intent(this, APWebViewActivity::class.java)
            intent.putExtra("appHost", dkStandardWebViewViewModel.appHost)
            intent.putExtra("ApEntry", AccountPlatformEntry.ATTESTATION)
            intent.putExtra("hideDismissalButton", false)
            intent.putExtra("CookieSyncBehavior", WebCookieManagerSync())
            intent.putExtra("activityLaunchInternalOnly", true)
            startActivity(intent)
            accountPlatformViewModel.store.dispatch(AccountPlatformAction.ResetState)
        }
        subscriptionData != null && state.showRegistrationDialog -> {
            DialogFactory.showRegistrationDialog(
                this,
                state.isPostAccountCreation,
                { dialog, which -> dismissDialog(dialog, which) }
            ) { _, _ ->
                markAPSessionAsIdle()
                val (resultCode, resultData) = subscriptionData
                setResult(resultCode, resultData)
                finish()
            }

            // ResetState is dispatched as soon as the dialog is shown; the result is set and the
            // activity finished only if the user takes the dialog's second action, while the first
            // action just dismisses it.
            accountPlatformViewModel.store.dispatch(AccountPlatformAction.ResetState)
        }
    }
}
