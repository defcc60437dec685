/*
 * Runs one account-platform authentication flow at a time: `init` injects the two use cases, and
 * `authenticate` checks the running flag held by `apSessionLaunchUseCase`, marks it running, then
 * hands off to `authenticationUseCase`. The flag goes back to idle either in the result callback
 * or when the call throws. If injection throws `IllegalStateException`, the fields may stay unset,
 * and both `authenticate` and `loginComposable` then return without calling anything.
 */
package com.jalvolia.accountplatform

import android.content.Context
import android.content.Intent
import com.jalvolia.accountplatform.analytics.AccountPlatformTracker
import com.jalvolia.accountplatform.analytics.TrackingParam
import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase
import com.jalvolia.accountplatform.authentication.domain.usecase.AuthenticationUseCase
import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.libraries.logging.DkLog
import javax.inject.Inject
import kotlinx.coroutines.CancellationException

class AccountPlatformSession {

    @Inject
    internal lateinit var authenticationUseCase: AuthenticationUseCase

    @Inject
    internal lateinit var apSessionLaunchUseCase: APSessionLaunchUseCase

    init {
        // Try to inject immediately if possible
        try {
            // Fills the two `@Inject` lateinit fields; only `IllegalStateException` is caught, so
            // other failures propagate out of construction.
            InjectorProvider.getInstance().inject(this)
            DkLog.d("APViewModel", "InjectorProvider initialized successfully", null)
        } catch (e: IllegalStateException) {
            DkLog.e("APViewModel", "InjectorProvider not initialized", null)
        }
    }

    /**
     * Does a suspending authentication call from AP. The result is passed to [onResult], after which
     * the session is marked as idle again.
     */
    suspend fun authenticate(
        context: Context,
        intent: Intent,
        onIntent: (Intent) -> Unit,
        onResult: (APResult) -> Unit
    ) {
        // Returns silently, with no `onResult` call, when injection did not set this field.
        if (!::apSessionLaunchUseCase.isInitialized) return
        // Used only for tracking; the safe cast gives null when the extra is missing or of another
        // type.
        val apEntry = intent.getSerializableExtra("ApEntry") as? AccountPlatformEntry
        if (apSessionLaunchUseCase.isSessionRunning()) {
            AccountPlatformTracker.trackEvent(
                mapOf(TrackingParam.MESSAGE.title to "Flow already running"),
                apEntry
            )
            return
        }
        // Set before the call so that any `authenticate` arriving during the flow stops at the
        // running check above.
        apSessionLaunchUseCase.markSessionAsRunning()
        try {
            authenticationUseCase(context, intent, onIntent) {
                onResult(it)
                // Idle is set only after `onResult` returns, so a new `authenticate` started from
                // inside `onResult` is still turned away.
                apSessionLaunchUseCase.markSessionAsIdle()
            }
        } catch (error: Exception) {
            // Resets to idle so that a thrown failure doesn't block every later authenticate call;
            // a cancelled caller is cancelled on, any other failure ends the call as an APFailure.
            apSessionLaunchUseCase.markSessionAsIdle()
            if (error is CancellationException) throw error
            // A null message is recorded as the text "null".
            AccountPlatformTracker.trackEvent(
                mapOf(
                    TrackingParam.MESSAGE.title to error.message.toString(),
                    TrackingParam.STACK_TRACE.title to error.stackTraceToString()
                ),
                apEntry
            )
            // `APFailure` receives the raw message, which may be null.
            onResult(APFailure(error.message))
        }
    }

    suspend fun getAuthIntent(context: Context, intent: Intent): Intent {
        return authenticationUseCase.getAuthIntent(context, intent)
    }

    suspend fun getSignupIntent(context: Context, intent: Intent): Intent {
        return authenticationUseCase.getSignupIntent(context, intent)
    }

    suspend fun loginComposable(
        context: Context,
        intent: Intent,
        onIntent: (Intent) -> Unit,
        onResult: (APResult) -> Unit
    ) {
        if (!::apSessionLaunchUseCase.isInitialized) return
        // Unlike `authenticate`, this path neither reads nor sets the running flag, and passes
        // `onResult` straight through.
        authenticationUseCase(context, intent, onIntent, onResult)
    }

}
