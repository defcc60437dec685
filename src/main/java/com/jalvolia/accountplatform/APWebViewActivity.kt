package com.jalvolia.accountplatform

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.jalvolia.accountplatform.authentication.domain.usecase.AuthenticationUseCase
import com.jalvolia.accountplatform.biometrics.BiometricAuthenticator
import com.jalvolia.accountplatform.util.NetworkConnectivityManager
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.mobilebase.DKMobileBaseAppHost
import com.jalvolia.mobilebase.DKStandardWebViewActivity
import com.jalvolia.mobilebase.contracts.LegacyWebViewContract
import kotlinx.coroutines.launch

/**
 * The sign-in screen (login, sign-up, auth entry or attestation, from the "ApEntry" extra): the
 * sign-in page at the intent's DynamicUrlKey, whose messages (LOGIN_RESULT, REGISTRATION_RESULT,
 * CREDENTIALS_MESSAGE ...) reach [accountPlatformViewModel]; the result it reduces (AP_RESULT, or
 * WebLoadFailure) is set when the store says so, and the screen finishes. The sign-in pages are
 * the back end's; they are not part of the app.
 */
class APWebViewActivity : DKStandardWebViewActivity() {

    internal val accountPlatformViewModel: AccountPlatformViewModel by viewModels {
        AccountPlatformViewModelFactory(
            dkStandardWebViewViewModel = dkStandardWebViewViewModel,
            messageDispatcher = dkStandardWebViewViewModel.messageDispatcher,
            biometricAuthenticator = (intent.getSerializableExtra("appHost") as? DKMobileBaseAppHost)
                ?.let { BiometricAuthenticator(this, it) },
            apWebViewSharedPreferences = APWebViewSharedPreferences(this),
            legacyWebViewContract = AccountPlatformContract,
            application = application,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!intent.hasExtra("url")) {
            intent.putExtra("url", intent.getStringExtra(AuthenticationUseCase.DYNAMIC_URL_KEY))
        }
        super.onCreate(savedInstanceState)
        // The view model outlives a rotation: its biometric prompts are built on this activity.
        accountPlatformViewModel.biometricAuthenticator?.context = this
        with(accountPlatformViewModel) {
            registerNativeWebViewCallbacks()
            when (intent.getSerializableExtra("ApEntry") as? AccountPlatformEntry ?: AccountPlatformEntry.LOGIN) {
                AccountPlatformEntry.LOGIN -> {
                    addLoginResultHandler()
                    addCredentialMessageHandlerForLogin()
                }
                AccountPlatformEntry.REGISTRATION -> {
                    addRegistrationResultHandler { status -> DkLog.d(TAG, "Registration status $status", null) }
                    addCredentialMessageHandlerForRegistration()
                }
                AccountPlatformEntry.AUTH -> {
                    addAuthenticationResultHandler()
                    addCredentialMessageHandlerForLogin()
                }
                AccountPlatformEntry.ATTESTATION -> addAttestationMessageHandler()
            }
        }
        lifecycleScope.launch { observeAccountPlatformState() }
        lifecycleScope.launch {
            NetworkConnectivityManager(applicationContext).use { connectivity ->
                connectivity.state.collect { handleConnectivityState(it) }
            }
        }
    }

    /** Lets the next sign-in start: the session launch use case hears it through the middleware. */
    internal fun markAPSessionAsIdle() {
        accountPlatformViewModel.store.dispatch(AccountPlatformAction.UpdateAuthSessionState(false))
    }

    /** The name the sign-in pages' legacy callbacks are registered under. */
    private object AccountPlatformContract : LegacyWebViewContract {
        override val interfaceName = "AccountPlatform"
    }

    private companion object {
        const val TAG = "APWebViewActivity"
    }
}
