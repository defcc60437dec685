/*
 * Turns the result of the account platform activity into header store actions and follow-up work.
 * A LoginResultHandler is built with the header view model and a context, then passed as the
 * callback for an activity result. Each call reads two serializable extras from the result intent
 * and dispatches tracking or login actions through the view model's store. Depending on the result
 * type, it then updates permissions, shows a last-login toast or launches the next login or
 * registration intent through the launcher held in the store state.
 */
package com.minotia.header.util

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginRequested
import com.jalvolia.accountplatform.results.RegistrationRequested
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.common.auth.AuthCancelled
import com.jalvolia.minotia.tracking.common.auth.AuthFailed
import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.tracking.common.auth.AuthFlowStarted
import com.jalvolia.minotia.tracking.common.auth.AuthLoginFailed
import com.minotia.header.state.LoginResultReceived
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.jalvolia.redux.dispatcher
import java.time.ZoneId

/**
 * A function object, so it can be passed directly where an (ActivityResult) -> Unit callback is
 * expected; it keeps no state beyond the view model and context it is given.
 */
internal class LoginResultHandler(
    private val headerViewModel: MinoTiaHeaderViewModel,
    private val context: Context,
) : (ActivityResult) -> Unit {
    /**
     * The load failure is checked first, so a result carrying one is reported as failed or
     * cancelled whatever its result code or AP_RESULT extra says.
     */
    override fun invoke(input: ActivityResult) {
        DkLog.d(TAG, "result code is ${input.resultCode} data is ${input.data}.", null)

        // The safe cast gives null when the extra is missing or of another type; a null authResult
        // under RESULT_OK matches no branch, so nothing is dispatched.
        val authResult = input.data?.extras?.getSerializable("AP_RESULT") as? APResult
        val loadFailure =
            input.data?.extras?.getSerializable("WebLoadFailure") as? APFailure

        if (loadFailure != null) {
            // An error on the failure makes it a failed flow; a failure without one counts as a
            // cancelled flow.
            headerViewModel.store.dispatcher.invoke(
                if (loadFailure.error != null) {
                    AuthFailed(AuthFlow.LOGIN, loadFailure.error)
                } else {
                    AuthCancelled(AuthFlow.LOGIN)
                },
            )
        } else if (input.resultCode == Activity.RESULT_OK) {
            when (authResult) {
                is LoginAuthenticated, is Restricted -> {
                    // The raw result intent goes to the store so the reducers can read it.
                    headerViewModel.store.dispatcher.invoke(LoginResultReceived(input.data))

                    headerViewModel.environment.updatePermissions(
                        listOf(MinoTiaPermissions.ViewMinoTia),
                        CoreFlow.HEADER_LOGIN,
                    )

                    // Last login and logout times come from the environment and are shown in the
                    // device's current time zone.
                    showLastLoginToast(
                        context,
                        headerViewModel.environment.lastLogin(),
                        headerViewModel.environment.lastLogout(),
                        ZoneId.systemDefault(),
                        headerViewModel.environment.dependencies.flowConfig(),
                    )
                }
                is RegistrationRequested -> {
                    headerViewModel.store.dispatcher.invoke(AuthFlowStarted(AuthFlow.LOGIN))
                    // The launcher comes from store state; if it is null, only the tracking action
                    // is dispatched and no intent starts.
                    headerViewModel.store.state.intentLauncher?.invoke(headerViewModel.environment.dependencies.registrationIntentFactory.invoke())
                }
                is LoginRequested -> {
                    headerViewModel.store.dispatcher.invoke(AuthFlowStarted(AuthFlow.REGISTRATION))
                    headerViewModel.store.state.intentLauncher?.invoke(headerViewModel.environment.dependencies.loginIntentFactory.invoke())
                }
                is APRegistrationSuccess -> {
                    // Handled like a login, but the permissions are tagged with the registration
                    // flow and no last-login toast is shown.
                    headerViewModel.store.dispatcher.invoke(LoginResultReceived(input.data))

                    headerViewModel.environment.updatePermissions(
                        listOf(MinoTiaPermissions.ViewMinoTia),
                        CoreFlow.HEADER_REG,
                    )

                }
                is APFailure -> {
                    headerViewModel.store.dispatcher.invoke(
                        AuthLoginFailed(AuthFlow.LOGIN),
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Tag for the debug log written at the start of invoke.
         */
        private const val TAG = "startForLoginResult"
    }
}
