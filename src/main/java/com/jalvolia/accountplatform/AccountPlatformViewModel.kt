/*
 * Turns the outcome of an account web flow (login, registration, authentication, attestation)
 * shown in a web view into a result Intent and hands it to a redux Store. The add* methods
 * register handlers with the web message dispatcher; each handler decodes a page message and
 * builds an Intent, usually holding an APResult under "AP_RESULT", then dispatches
 * AccountPlatformAction.SetResult or a dialog action. Cookies are read from the web view's cookie
 * manager at the moment a result is built, so each result carries the session the page has just
 * set. The store's activityFinished and isPostAccountCreation flags decide whether logins and
 * registrations are recorded and dialogs shown. Credential and strong-auth messages also write
 * biometric state and credentials to shared preferences.
 */
package com.jalvolia.accountplatform

import android.app.Activity
import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel

import com.jalvolia.accountplatform.analytics.APTrackingActions
import com.jalvolia.accountplatform.analytics.AccountPlatformTracker
import com.jalvolia.accountplatform.analytics.TrackingParam
import com.jalvolia.accountplatform.biometrics.Allowed
import com.jalvolia.accountplatform.biometrics.BiometricAuthenticator
import com.jalvolia.accountplatform.biometrics.BiometricComplianceManager
import com.jalvolia.accountplatform.biometrics.UserCredentials
import com.jalvolia.accountplatform.contracts.AttestationResult
import com.jalvolia.accountplatform.contracts.AuthenticationResult
import com.jalvolia.accountplatform.contracts.CredentialResult
import com.jalvolia.accountplatform.contracts.LoginResult
import com.jalvolia.accountplatform.contracts.NewAccount
import com.jalvolia.accountplatform.contracts.PasswordReset
import com.jalvolia.accountplatform.contracts.RegistrationResult
import com.jalvolia.accountplatform.contracts.StrongAuthResult
import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginFailure
import com.jalvolia.accountplatform.results.LoginRequested
import com.jalvolia.accountplatform.results.RegistrationAuthenticated
import com.jalvolia.accountplatform.results.RegistrationRequested
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.accountplatform.results.UserCancelled
import com.jalvolia.accountplatform.util.APLoginType
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.mobilebase.DKStandardWebViewViewModel
import com.minotia.webview.viewmodel.WebMessageDispatcher
import com.jalvolia.mobilebase.results.UnknownError
import com.jalvolia.mobilebase.contracts.LegacyWebViewContract
import com.jalvolia.mobilebase.results.WebviewError
import com.jalvolia.mobilebase.results.WebviewHttpError
import com.jalvolia.mobilebase.results.WebviewLoadError
import com.jalvolia.mobilebase.utils.addLegacyCallbacks
import com.jalvolia.mobilebase.utils.parseCookies
import com.jalvolia.redux.Store

import java.net.HttpCookie

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Message handlers sit in the companion object and get this instance passed in explicitly, so they
 * can reach its private members. biometricAuthenticator is nullable, and every biometric path
 * checks it for null before use.
 */
internal class AccountPlatformViewModel(
    private val dkStandardWebViewViewModel: DKStandardWebViewViewModel,
    private val messageDispatcher: WebMessageDispatcher,
    internal val biometricAuthenticator: BiometricAuthenticator?,
    private var apWebViewSharedPreferences: APWebViewSharedPreferences,
    private val legacyWebViewContract: LegacyWebViewContract,
    private val application: Application
) : AndroidViewModel(application) {

    /**
     * Injection runs in init, so the lateinit fields below are set before any handler can fire.
     * They have no initializers, so declaring them after this block does not overwrite the
     * injected values.
     */
    init {
        try {
            InjectorProvider.getInstance().inject(this)
            DkLog.info(TAG, "InjectorProvider initialized successfully", null)
        } catch (e: IllegalStateException) {
            DkLog.error(TAG, "InjectorProvider not initialized", null)
        }
    }

    /**
     * Read only by wasBiometricsPossible, which requires its answer to be Allowed.
     */
    @Inject
    internal lateinit var biometricComplianceManager: BiometricComplianceManager

    /**
     * Its cached config decides whether native easy login is enabled; nothing here fetches a fresh
     * config.
     */
    @Inject
    internal lateinit var configRepository: ProductConfigRepository

    /**
     * Every result, record and dialog goes through this store's dispatch, and its state flags
     * choose between them.
     */
    @Inject
    lateinit var store: Store<AccountPlatformState>

    /**
     * A result counts as authenticated only if the cookie manager holds a "jwe" cookie with a
     * non-empty value; otherwise the dialog closes as UserCancelled. Example: "jwe=" alone parses
     * to an empty value, so the result is UserCancelled. Cookies are fetched again inside each
     * result, so the stored string is read at the time of that call.
     */
    private fun createIntentForDialogHandler(apEntry: AccountPlatformEntry): Intent {
        val cookies = parseCookies(fetchCookies())
        val jweCookie = cookies.firstOrNull {
            (it.name == "jwe") && it.value.isNotEmpty()
        }
        return if (jweCookie != null) {
            Intent().apply {
                this.putExtra(
                    "AP_RESULT",
                    when (apEntry) {
                        AccountPlatformEntry.LOGIN -> {
                            // Building the LOGIN result also records a FULL login in the store, so
                            // calling this method has that side effect.
                            dispatchRecordLogin()
                            LoginAuthenticated(
                                dkStandardWebViewViewModel.url,
                                fetchCookies(),
                                wasBiometricsPossible()
                            )
                        }

                        // Registration results carry no biometric flag, unlike LoginAuthenticated.
                        AccountPlatformEntry.REGISTRATION -> RegistrationAuthenticated(
                            dkStandardWebViewViewModel.url,
                            fetchCookies()
                        )

                        // AUTH resolves to a registration or a login result based on
                        // isPostAccountCreation.
                        AccountPlatformEntry.AUTH -> resultForAuthEntry()
                        else -> {
                            dispatchRecordLogin()
                            LoginAuthenticated(
                                dkStandardWebViewViewModel.url,
                                fetchCookies(),
                                wasBiometricsPossible()
                            )
                        }
                    }
                )
            }
        } else {
            Intent().apply {
                this.putExtra(
                    "AP_RESULT",
                    UserCancelled()
                )
            }
        }
    }

    /**
     * Records a FULL login with the parsed cookie list, unlike the results, which carry the raw
     * cookie string.
     */
    private fun dispatchRecordLogin() {
        store.dispatch
            .invoke(
                AccountPlatformAction.RecordLogin(
                    APLoginType.FULL,
                    fetchHttpCookies()
                )
            )

    }

    /**
     * geoHandler is called only for LOGIN_SIGNUP_REQUESTED registration messages; the other
     * statuses set a result themselves.
     */
    fun addRegistrationResultHandler(geoHandler: (registrationStatus: String) -> Unit) {
        messageDispatcher.addHandler("REGISTRATION_RESULT", RegistrationResult::class.java) {
            onRegistrationResult(this, geoHandler, it)
        }
    }

    /**
     * Each add* method maps a message name to a class that the dispatcher decodes the payload
     * into, and forwards the decoded object to a companion handler.
     */
    fun addLoginResultHandler() {
        messageDispatcher.addHandler("LOGIN_RESULT", LoginResult::class.java) {
            handleLoginResult(this, it)
        }
    }

    fun addAttestationMessageHandler() {
        messageDispatcher.addHandler("ATTESTATION_RESULT", AttestationResult::class.java) {
            onAttestationResult(this, it)
        }
    }

    /**
     * The login and registration credential registrations use the same "CREDENTIALS_MESSAGE" name.
     * Which handler receives the message when both are added depends on the dispatcher.
     */
    fun addCredentialMessageHandlerForLogin() {
        messageDispatcher.addHandler("CREDENTIALS_MESSAGE", CredentialResult::class.java) {
            handleCredentialForLogin(this, it)
        }
    }

    fun addCredentialMessageHandlerForRegistration() {
        messageDispatcher.addHandler("CREDENTIALS_MESSAGE", CredentialResult::class.java) {
            handleCredentialForRegistration(this, it)
        }
    }

    fun addAuthenticationResultHandler() {
        messageDispatcher.addHandler("AUTHENTICATION_RESULT", AuthenticationResult::class.java) {
            onAuthenticationResult(this, it)
        }
    }

    /**
     * The user and init key are captured when the handler is registered, not when the token
     * message arrives.
     */
    fun addStrongAuthMessageHandlerForLogin(user: UserCredentials, strongAuthInitKey: String) {
        messageDispatcher.addHandler("STRONGAUTH_TOKEN_MESSAGE", StrongAuthResult::class.java) {
            handleStrongAuthForLogin(this, user, strongAuthInitKey, it)
        }
    }

    // HTTP error handler
    fun handleHTTPError(httpError: WebviewError) {
        // The failure goes under "WebLoadFailure", not "AP_RESULT". The result code is still
        // RESULT_OK, so callers must read the extras to see the error.
        val resultIntent = Intent().apply {
            this.putExtra("WebLoadFailure", APFailure(httpError.toString()))
        }
        // 1.) build tracking data
        val trackingData: Map<TrackingParam, String> = when (httpError) {
            is WebviewLoadError -> buildMap {
                // Load errors report the platform error code and description.
                put(TrackingParam.URL, "${httpError.url}")
                put(TrackingParam.ERROR_CODE, "${(httpError).error.errorCode}")
                put(TrackingParam.DESCRIPTION, "${(httpError).error.description}")
            }

            is WebviewHttpError -> buildMap {
                put(TrackingParam.URL, "${httpError.url}")
                // The HTTP error object is nullable, so a missing one is tracked as the text
                // "null".
                put(TrackingParam.RESULT, "${httpError.error?.statusCode}")
                put(TrackingParam.REASON, "${httpError.error?.reasonPhrase}")
            }

            else -> emptyMap()
        }
        // 2.) track event and finish activity
        AccountPlatformTracker.trackEvent(
            APTrackingActions.HANDLE_HTTP_ERROR,
            trackingData + mapOf(
                TrackingParam.TYPE to httpError::class.java.simpleName
            )
        )

        // The result is dispatched after tracking, so the event is logged even if handling the
        // result ends the screen.
        store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
    }

    /**
     * The result intent is built before branching, so every entry reads cookies first, and LOGIN
     * (and the fallback branch) also records a login. finished defaults to true, which makes
     * ATTESTATION a no-op unless the caller passes false.
     */
    fun handleMessageDialog(apEntry: AccountPlatformEntry, finished: Boolean = true) {
        val resultIntent = createIntentForDialogHandler(apEntry)
        when (apEntry) {
            AccountPlatformEntry.AUTH -> {
                // Only after account creation does AUTH show the registration dialog, with showing
                // forced to true; otherwise, or once the activity has finished, the result is set
                // directly.
                if (store.state.activityFinished == false && store.state.isPostAccountCreation) {
                    store.dispatch
                        .invoke(AccountPlatformAction.ShowRegistrationDialog(true, resultIntent))
                } else {
                    store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
                }
            }

            AccountPlatformEntry.REGISTRATION -> {
                // If the activity has already finished, REGISTRATION dispatches nothing, so no
                // result is set from here.
                if (store.state.activityFinished == false) {
                    store.dispatch
                        .invoke(
                            AccountPlatformAction.ShowRegistrationDialog(
                                store.state.isPostAccountCreation,
                                resultIntent
                            )
                        )
                }
            }

            AccountPlatformEntry.LOGIN -> {
                store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
            }

            // Passing finished = false closes attestation as UserCancelled. Note that the intent
            // built above is not used on this path.
            AccountPlatformEntry.ATTESTATION -> {
                if (finished) {
                    return
                } else {
                    closeAttestationResult()
                }
            }
        }
    }

    /**
     * Picks the result type for AUTH: after account creation it is a registration result without a
     * biometric flag; otherwise it is a login result.
     */
    private fun resultForAuthEntry(): APResult = if (store.state.isPostAccountCreation) {
        RegistrationAuthenticated(
            dkStandardWebViewViewModel.url,
            fetchCookies()
        )
    } else LoginAuthenticated(
        dkStandardWebViewViewModel.url,
        fetchCookies(),
        wasBiometricsPossible()
    )

    /**
     * True only when all four conditions hold: an authenticator exists, it reports no error, the
     * cached config explicitly sets nativeEasyLoginDisabled to false, and the compliance manager
     * returns Allowed. A missing config makes the disabled flag null, which ?: true turns into
     * disabled, so the result is false. The config is read twice, once for each field.
     */
    private fun wasBiometricsPossible(): Boolean {
        val error = biometricAuthenticator?.checkForBioAuthErrors()
        val nativeEasyLoginDisabled = configRepository.getCachedConfig()?.nativeEasyLoginDisabled
        val isBiometricsAllowed =
            biometricComplianceManager.isBiometricsAllowed(
                configRepository.getCachedConfig()?.nativeEasyLogin
            )
        return (biometricAuthenticator != null && error == null) && !(nativeEasyLoginDisabled ?: true) && isBiometricsAllowed is Allowed
    }

    /**
     * Connects the legacy web view contract to the standard web view view model.
     */
    fun registerNativeWebViewCallbacks() {
        addLegacyCallbacks(
            dkStandardWebViewViewModel,
            legacyWebViewContract
        )
    }

    // region site message handlers
    companion object {
        const val TAG: String = "APViewModel"
        private fun handleCredentialForRegistration(
            viewModel: AccountPlatformViewModel,
            credentialResult: CredentialResult
        ) {
            when (credentialResult.status) {
                is NewAccount -> {
                }

                is PasswordReset -> {
                }
            }
        }

        /**
         * Receiving credentials on the login flow turns biometrics on and then stores the
         * credentials. Preferences therefore hold ENABLED before the credentials are written.
         */
        private fun handleCredentialForLogin(
            viewModel: AccountPlatformViewModel,
            credentialResult: CredentialResult
        ) {
            DkLog.debug(
                TAG,
                "Credential Message Handler Activity: " + viewModel.apWebViewSharedPreferences,
                null
            )
            // Enable biometrics for the stored credentials
            viewModel.apWebViewSharedPreferences.writeEnableBiometricsFromSharedPreferences(
                BiometricsEnablementState.ENABLED
            )
            DkLog.debug(TAG, "biometricAuthenticator.context added = activity.basecontext", null)
            DkLog.debug(TAG, "biometricAuthenticator.context not initialized", null)
            // Persist the credentials for biometric login
            viewModel.apWebViewSharedPreferences.saveUserCredsToSharedPreferences(
                credentialResult.credentials
            )
        }

        /**
         * Without a biometric authenticator this does nothing, so no result is dispatched for the
         * token. Otherwise the callback's APResult becomes the screen's result.
         */
        private fun handleStrongAuthForLogin(
            viewModel: AccountPlatformViewModel,
            user: UserCredentials,
            strongAuthInitKey: String,
            strongAuthResult: StrongAuthResult
        ) {
            viewModel.biometricAuthenticator
                ?.executeStrongAuthLoginV4Request(
                    user,
                    strongAuthResult.strongAuthToken,
                    strongAuthInitKey
                ) {
                    onStrongAuthLoginResult(viewModel, it)
                }
        }

        private fun onRegistrationResult(
            viewModel: AccountPlatformViewModel,
            geoHandler: (registrationStatus: String) -> Unit,
            registrationResult: RegistrationResult
        ) {
            when (registrationResult.status) {
                RegistrationResult.Status.REG_SUCCESS -> {
                    // A registration is recorded only while the activity is running, but the
                    // result below is set either way.
                    if (viewModel.store.state.activityFinished == false) {
                        viewModel.store.dispatch.invoke(AccountPlatformAction.RecordRegistration)
                    }

                    val resultIntent = Intent().apply {
                        putExtra(
                            "AP_RESULT",
                            RegistrationAuthenticated(
                                viewModel.dkStandardWebViewViewModel.url,
                                viewModel.fetchCookies()
                            )
                        )
                    }
                    viewModel.store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
                }

                // Asks the caller to switch to login by returning LoginRequested instead of an
                // authenticated result.
                RegistrationResult.Status.REG_LOGIN_REQUESTED -> {
                    val resultIntent = Intent().apply {
                        this.putExtra("AP_RESULT", LoginRequested())
                    }
                    viewModel.store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
                }

                RegistrationResult.Status.LOGIN_SIGNUP_REQUESTED -> {
                    // Hands the status name to the caller-supplied handler; no result is set here.
                    geoHandler.invoke(RegistrationResult.Status.LOGIN_SIGNUP_REQUESTED.toString())
                }
            }
        }

        private fun handleLoginResult(
            viewModel: AccountPlatformViewModel,
            result: LoginResult
        ) {
            when (result.status) {
                // The login record and biometric downgrade happen only while the activity runs.
                // The authenticated result is built and dispatched in every case.
                LoginResult.Status.LOGIN_SUCCESS -> {
                    // Record the login only while the activity is still running
                    if (!viewModel.store.state.activityFinished) {
                        DkLog.debug(TAG, "Recording login for LOGIN_SUCCESS", null)
                        viewModel.store.dispatch
                            .invoke(
                                AccountPlatformAction.RecordLogin(
                                    APLoginType.FULL,
                                    viewModel.fetchHttpCookies()
                                )
                            )
                        // disable biometry if set as INITIAL USE
                        if (viewModel.apWebViewSharedPreferences.readEnableBiometricsFromSharedPreferences() == BiometricsEnablementState.INITIALUSE) {
                            // A login that succeeds while biometrics are still at INITIALUSE turns
                            // them off. ENABLED and DISABLED are left unchanged.
                            viewModel.apWebViewSharedPreferences.writeEnableBiometricsFromSharedPreferences(
                                BiometricsEnablementState.DISABLED
                            )
                        }
                    }

                    // 1.) Build the login result intent
                    val resultIntent = Intent().apply {
                        putExtra(
                            "AP_RESULT",
                            LoginAuthenticated(
                                viewModel.dkStandardWebViewViewModel.url,
                                viewModel.fetchCookies(),
                                viewModel.wasBiometricsPossible()
                            )
                        )
                    }
                    // 2.) Finish activity with login result intent
                    viewModel.store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
                }

                // Returns RegistrationRequested so the caller can switch to registration.
                LoginResult.Status.LOGIN_SIGNUP_REQUESTED -> {
                    val resultIntent = Intent().apply {
                        this.putExtra("AP_RESULT", RegistrationRequested())
                    }
                    viewModel.store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
                }

                LoginResult.Status.LOGIN_RESET_PASSWORD -> {
                }

                // Unlike the other statuses, this one puts RegistrationRequested under
                // "Geolocation" and passes finishActivity = false.
                LoginResult.Status.LOGIN_NEW_ACCOUNT -> {
                    val resultIntent = Intent().apply {
                        this.putExtra(
                            "Geolocation",
                            RegistrationRequested()
                        )
                    }
                    viewModel.store.dispatch.invoke(
                        AccountPlatformAction.SetResult(
                            Activity.RESULT_OK,
                            resultIntent,
                            finishActivity = false
                        )
                    )
                }

                // A failure returns two extras: UnknownError under "Failure" and LoginFailure
                // under "AP_RESULT". It is tracked after the result is dispatched.
                LoginResult.Status.LOGIN_FAILURE -> {
                    // 1.) Build the login failure result intent
                    val resultIntent = Intent().apply {
                        this.putExtra("Failure", UnknownError)
                        this.putExtra("AP_RESULT", LoginFailure())
                    }
                    // 2.) Finish activity with login result intent
                    viewModel.store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
                    // 3.) Tracking info
                    AccountPlatformTracker.trackEvent(
                        APTrackingActions.LOGIN_RESULT_HANDLER,
                        mapOf(TrackingParam.RESULT to result.status.toString())
                    )
                }
            }
        }

        /**
         * The third SetResult argument, named finishActivity at the LOGIN_NEW_ACCOUNT call, is
         * false for any APFailure. Example: an APFailure result is returned with that flag false,
         * while any other APResult passes true.
         */
        private fun onStrongAuthLoginResult(
            viewModel: AccountPlatformViewModel,
            strongAuthLoginResult: APResult
        ) {
            val resultIntent = Intent().apply {
                this.putExtra("AP_RESULT", strongAuthLoginResult)
            }
            viewModel.store.dispatch.invoke(
                AccountPlatformAction.SetResult(
                    Activity.RESULT_OK,
                    resultIntent,
                    strongAuthLoginResult !is APFailure
                )
            )
        }

        private fun onAttestationResult(
            viewModel: AccountPlatformViewModel,
            attestationResult: AttestationResult
        ) {
            when (attestationResult.status) {
                AttestationResult.Status.OPEN -> {
                    if (!viewModel.store.state.activityFinished) {
                        // The OpenAttestation dispatch is posted to the main dispatcher in a new
                        // coroutine scope, so it does not run on the thread that delivered the
                        // message. The activityFinished check happens before that, on the calling
                        // thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            viewModel.store.dispatch
                                .invoke(AccountPlatformAction.OpenAttestation)
                        }
                    }
                }

                // CLOSE returns UserCancelled through closeAttestationResult.
                AttestationResult.Status.CLOSE ->
                    viewModel.closeAttestationResult()
            }
        }

        private fun onAuthenticationResult(
            viewModel: AccountPlatformViewModel,
            authenticationResult: AuthenticationResult
        ) {
            // Only AUTHENTICATION_SUCCESS sets a result. It is Restricted, carrying just the
            // cookie string, with no URL.
            when (authenticationResult.status) {
                AuthenticationResult.Status.AUTHENTICATION_SUCCESS -> {
                    val resultIntent = Intent().apply {
                        this.putExtra(
                            "AP_RESULT",
                            Restricted(viewModel.fetchCookies())
                        )
                    }
                    viewModel.store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
                }
            }
        }
    }

    // endregion

    private fun closeAttestationResult() {
        // 1.) Set return result to user canceled
        val resultIntent = Intent().apply {
            // Closing attestation is reported as a user cancellation with RESULT_OK, the same
            // shape as the no-jwe case of the dialog handler.
            this.putExtra("AP_RESULT", UserCancelled())
        }
        store.dispatch.invoke(AccountPlatformAction.SetResult(Activity.RESULT_OK, resultIntent))
    }

    /**
     * Same cookie gathering as fetchCookies, but the combined string is parsed into HttpCookie
     * objects for the login record.
     */
    private fun fetchHttpCookies(): List<HttpCookie> {
        val url = dkStandardWebViewViewModel.url
        val secureCookies = dkStandardWebViewViewModel.cookieManager.getCookie("https://$url")
        val cookies = dkStandardWebViewViewModel.cookieManager.getCookie(url)
        // flush is called on every read, before the strings are logged and joined.
        dkStandardWebViewViewModel.cookieManager.flush()
        DkLog.debug(TAG, "SECURE COOKIES: ${if (secureCookies != null) "present" else "none"}", null)
        DkLog.debug(TAG, "COOKIES: ${if (cookies != null) "present" else "none"}", null)

        // Two strings are joined with "; ". A single one is used as is, and two nulls give an
        // empty string. Example: "a=1" and "b=2" give "a=1; b=2", while "a=1" and null give "a=1".
        val cookiesString = if (secureCookies != null && cookies != null) {
            "$secureCookies; $cookies"
        } else {
            (secureCookies ?: "") + (cookies ?: "")
        }
        return parseCookies(cookiesString)
    }

    /**
     * Returns the joined cookie string unparsed. This is what authenticated and Restricted results
     * carry, and what createIntentForDialogHandler parses to look for the jwe cookie.
     */
    private fun fetchCookies(): String {
        val url = dkStandardWebViewViewModel.url
        val secureCookies = dkStandardWebViewViewModel.cookieManager.getCookie("https://$url")
        val cookies = dkStandardWebViewViewModel.cookieManager.getCookie(url)
        dkStandardWebViewViewModel.cookieManager.flush()
        DkLog.debug(TAG, "SECURE COOKIES: ${if (secureCookies != null) "present" else "none"}", null)
        DkLog.debug(TAG, "COOKIES: ${if (cookies != null) "present" else "none"}", null)

        val cookiesString = if (secureCookies != null && cookies != null) {
            "$secureCookies; $cookies"
        } else {
            (secureCookies ?: "") + (cookies ?: "")
        }
        return cookiesString
    }
}
