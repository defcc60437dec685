/*
 * Prepares the Intents that launch the login, sign-up and authentication screens. Each path reads
 * the host and flags from the incoming Intent and records a biometric attempt state on a
 * BiometricAuthenticator. It then runs a compliance check that adds or removes extras on that same
 * Intent, and stores a dynamic URL under DYNAMIC_URL_KEY. invoke also starts a network listener
 * coroutine, held in networkJob until the next invoke or close(). It either tries biometric login
 * first or works out the attempt state from preferences and hardware checks, and returns its
 * results through the onIntent and onResult callbacks.
 */
package com.jalvolia.accountplatform.authentication.domain.usecase

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.jalvolia.accountplatform.APEnvironmentConfiguration
import com.jalvolia.accountplatform.BiometricsEnablementState
import com.jalvolia.accountplatform.R
import com.jalvolia.accountplatform.analytics.APTrackingActions
import com.jalvolia.accountplatform.analytics.AccountPlatformTracker
import com.jalvolia.accountplatform.biometrics.Allowed
import com.jalvolia.accountplatform.biometrics.BiometricAuthenticator
import com.jalvolia.accountplatform.biometrics.BiometricComplianceDisabledState
import com.jalvolia.accountplatform.biometrics.CredentialsNotPresent
import com.jalvolia.accountplatform.biometrics.DeveloperDisabled
import com.jalvolia.accountplatform.biometrics.Disallowed
import com.jalvolia.accountplatform.biometrics.StrongAuth
import com.jalvolia.accountplatform.biometrics.UserBiometricOnRegistration
import com.jalvolia.accountplatform.biometrics.UserDisabledBiometrics
import com.jalvolia.accountplatform.biometrics.UserFirstBiometricUse
import com.jalvolia.accountplatform.botman.BotManagerCoordinator
import com.jalvolia.accountplatform.contracts.ConnectivityState
import com.jalvolia.accountplatform.contracts.StrongAuthRequiredLoginStatus
import com.jalvolia.accountplatform.apiclient.configuration.DKOperator
import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.accountplatform.dynamicurl.domain.model.DynamicUrlType
import com.jalvolia.accountplatform.dynamicurl.domain.usecase.GetDynamicUrlUseCase
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.BiometricLoginAuthenticated
import com.jalvolia.accountplatform.util.NetworkConnectivityManager
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import com.jalvolia.mobilebase.DKMobileBaseAppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject

/**
 * Caller-supplied Intents are changed in place rather than copied. Close the use case when done so
 * the network listener started by invoke stops.
 */
class AuthenticationUseCase @Inject constructor(
    private val sharedPreferences: SharedPreferencesUtils,
    private val getDynamicUrlUseCase: GetDynamicUrlUseCase
) : AutoCloseable {

    /**
     * Combines any biometrics compliance specific extras
     * with the provided intent.
     *
     * @param context Android [Context] used for biometrics compliance resources
     * @param authenticationIntent Android [Intent] used when launching the Authentication Activity
     *
     * @return the augmented [Intent]
     */
    private fun addComplianceExtras(authenticationIntent: Intent, context: Context): Intent {
        // The cast throws if the "appHost" extra is missing or of another type, so callers must
        // always supply it.
        val appHost = (authenticationIntent.getSerializableExtra("appHost") as DKMobileBaseAppHost)
        val biometricAuthenticator = BiometricAuthenticator(context, appHost)

        // if UI biometric settings are enabled, then add UserBiometricOnRegistration() value
        // otherwise add UserFirstBiometricUse() value
        val usingBiometricUI = (authenticationIntent.getSerializableExtra("UsingBiometrics") == true)
        // The comparison is true only when "UsingBiometrics" holds a Boolean true. A missing extra
        // counts as false, which selects UserFirstBiometricUse.
        if (usingBiometricUI) {
            biometricAuthenticator.previousBiometricAttempt = UserBiometricOnRegistration()
        } else {
            biometricAuthenticator.previousBiometricAttempt = UserFirstBiometricUse()
        }

        // The error and success callbacks are empty, so a failed compliance check is not reported
        // here, and the Intent is returned without the compliance extras.
        return executeComplianceCheck(biometricAuthenticator, authenticationIntent, {}, {})
    }

    /**
     * Executes a biometrics compliance check and adds a result to the incoming
     * [Intent] using the "previousBiometricAttempt" key.
     *
     * @param biometricAuthenticator Instance of a [BiometricAuthenticator].
     * @param intent Instance of incoming [Intent]
     * @param onError Called when there is an exception during the compliance check
     * @param onSuccess Supplies the [Intent] after being augmented with the result
     *
     * @return the [Intent] after the compliance check
     */
    private fun executeComplianceCheck(
        biometricAuthenticator: BiometricAuthenticator,
        intent: Intent,
        onError: (Throwable) -> Unit,
        onSuccess: (Intent) -> Unit,
    ): Intent {
        // updatedIntent is only ever reassigned to the same intent object. The return value is
        // therefore the caller's Intent, and any extras the callback writes land on it.
        var updatedIntent = intent
        // onSuccess runs after both Allowed and Disallowed outcomes; only the extras differ.
        // Result types matched by neither branch leave the Intent as it was.
        biometricAuthenticator.complianceCheck(onError = onError) { result ->
            when (result) {
                is Allowed -> {
                    // The stored value is whatever attempt state the caller set on
                    // biometricAuthenticator before this check.
                    intent.putExtra(
                        "previousBiometricAttempt",
                        biometricAuthenticator.previousBiometricAttempt
                    )
                }

                is Disallowed -> {
                    when (result.complianceState) {
                        // Any "previousBiometricAttempt" already on the Intent is kept. In the
                        // biometric login path of invoke, the value written just before this check
                        // therefore survives.
                        BiometricComplianceDisabledState.TOO_MUCH_TIME_SINCE_LAST_FULL_LOGIN -> {
                            // do not supply biometric key
                        }

                        // Marks the native biometric UI as disabled and drops the attempt state,
                        // unlike the other disallowed states, which only drop it.
                        BiometricComplianceDisabledState.EASY_LOGIN_DISABLED -> {
                            intent.putExtra("nativeBiometricUI", "disabled")
                            intent.removeExtra("previousBiometricAttempt")
                        }

                        else -> {
                            intent.removeExtra("previousBiometricAttempt")
                        }
                    }
                }
            }

            onSuccess(intent)
            updatedIntent = intent
        }
        return updatedIntent
    }

    /**
     * Obtains a cached [BotManagerCoordinator] from the [InjectorProvider]
     *
     * @return A reference to a [BotManagerCoordinator] if present, or null if not.
     */
    private fun getBotManagerCoordinator(): BotManagerCoordinator? {
        // Only IllegalStateException is caught and tracked. Any other exception from the injector
        // propagates to the caller.
        return try {
            InjectorProvider.getInstance().botManagerCoordinator()
        } catch (e: IllegalStateException) {
            // Track this error and continue without a coordinator
            AccountPlatformTracker.trackError(APTrackingActions.GET_BOT_MANAGER, e)
            null
        }
    }

    /**
     * Starts listening for network connectivity changes and provides callbacks
     * for consuming their results.
     *
     * @param context Android [Context] used for displaying UI components
     * @param onResult Callback supplying the [APResult]
     */
    private fun setupNetworkListener(
        context: Context,
        onResult: (APResult) -> Unit
    ) {
        // Cancelling the previous job first means repeated invoke calls keep a single listener
        // running instead of stacking them.
        networkJob?.cancel()
        // The scope is not tied to any lifecycle. Only cancelling networkJob, here or in close(),
        // stops the collection.
        val scope = CoroutineScope(Dispatchers.IO)
        networkJob = scope.launch {
            // use closes the connectivity manager when collection ends, including when the job is
            // cancelled.
            NetworkConnectivityManager(context.applicationContext).use { connectivity ->
                connectivity.state.collectLatest { state ->
                    withContext(Dispatchers.Main) {
                        // device does not have a capable network connection
                        if (state == ConnectivityState.Disconnected) {
                            // Runs on the main dispatcher because Toast must be shown from the
                            // main thread. collectLatest abandons this handling if a newer state
                            // arrives first.
                            Toast.makeText(
                                context,
                                context.getString(R.string.network_disconnect_message),
                                Toast.LENGTH_SHORT
                            ).show()
                            // Fires once per Disconnected emission, so onResult can receive
                            // several NetworkError failures while the listener lives.
                            onResult(APFailure("NetworkError"))
                        }
                    }
                }
            }
        }
    }

    /**
     * The only handle to the listener coroutine, shared by setupNetworkListener and close().
     */
    private var networkJob: Job? = null

    /**
     * Display a [Toast] using a localized error message
     *
     * @param context Android [Context] used for displaying UI components
     */
    private fun showErrorMessage(context: Context) {
        // Launched on MainScope so it can be called from callbacks that may run off the main
        // thread.
        MainScope().launch {
            Toast.makeText(
                context,
                R.string.network_error_message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun close() {
        // cancel the running coroutine
        networkJob?.cancel()
    }

    /**
     * Adds the compliance extras and then the AUTH dynamic URL under DYNAMIC_URL_KEY. The returned
     * Intent is the one passed in.
     */
    suspend fun getAuthIntent(context: Context, authenticationIntent: Intent): Intent {
        val updatedIntent = addComplianceExtras(authenticationIntent, context)
        updatedIntent.putExtra(
            DYNAMIC_URL_KEY,
            getDynamicUrlUseCase(DynamicUrlType.AUTH).toString()
        )
        return updatedIntent
    }

    /**
     * Same steps as getAuthIntent, but stores the SIGNUP dynamic URL.
     */
    suspend fun getSignupIntent(context: Context, signupIntent: Intent): Intent {
        signupIntent.let {
            val updatedIntent = addComplianceExtras(it, context)
            updatedIntent.putExtra(
                DYNAMIC_URL_KEY,
                getDynamicUrlUseCase(DynamicUrlType.SIGNUP).toString()
            )
            return updatedIntent
        }
    }

    suspend operator fun invoke(
        context: Context,
        authenticationIntent: Intent,
        onIntent: (Intent) -> Unit,
        onResult: (APResult) -> Unit,
    ) {
        // Both "appHost" and "operatorId" must be present with the right types, or these casts
        // throw before any callback runs.
        val appHost = (authenticationIntent.getSerializableExtra("appHost") as DKMobileBaseAppHost)

        val operatorId = (authenticationIntent.getSerializableExtra("operatorId") as DKOperator)
        // Sets a shared configuration value before the flow starts, so later code that reads it
        // sees this operator.
        APEnvironmentConfiguration.operatorId = operatorId

        // Reads the same "UsingBiometrics" flag as addComplianceExtras; here a missing extra
        // defaults to false.
        val usingBiometricUI = (authenticationIntent.getBooleanExtra("UsingBiometrics", false))
        // The listener keeps running after this method returns and can call onResult at any time
        // until close() or the next invoke.
        setupNetworkListener(context, onResult)

        val biometricAuthenticator = BiometricAuthenticator(context, appHost)

        authenticationIntent.putExtra(
            DYNAMIC_URL_KEY,
            getDynamicUrlUseCase(DynamicUrlType.LOGIN).toString()
        )

        // if biometrics are enabled and credentials are stored then attempt biometric login,
        // otherwise run the compliance check and deliver the intent
        if (usingBiometricUI && sharedPreferences.readEnableBiometricsFromSharedPreferences() == BiometricsEnablementState.ENABLED &&
            sharedPreferences.checkForUserCredentials()
        ) {

            // Reached only when the UI flag is true, biometrics are ENABLED and credentials are
            // stored. If any of these fails, for example a user with no saved credentials, control
            // goes to the else branch.
            val botManagerCoordinator = getBotManagerCoordinator()
            // botManager is null when no coordinator could be obtained, and is passed to the login
            // attempt as it is.
            val botManager = botManagerCoordinator?.getKey()
            biometricAuthenticator.attemptBiometricLogin(
                botManager,
                onError = { result ->
                    when (result) {
                        is StrongAuthRequiredLoginStatus -> {
                            // Strong authentication is required: the key, a StrongAuth attempt
                            // state and the user credentials go on the Intent. It is then
                            // delivered through onIntent without a compliance check.
                            authenticationIntent.putExtra("strongAuthKey", result.strongAuthKey)
                            authenticationIntent.putExtra(
                                "previousBiometricAttempt",
                                StrongAuth()
                            )
                            authenticationIntent.putExtra(
                                "userCreds",
                                result.userCredentials
                            )

                            onIntent(authenticationIntent)
                        }

                        is BiometricLoginAuthenticated -> {
                            onResult(result)
                        }

                        else -> {
                            // unknown result type
                        }
                    }

                    if (result is APFailure) {
                        // This check is separate from the when above. Any APFailure result shows
                        // the error toast and is also reported through onResult.
                        showErrorMessage(context)
                        onResult(result)
                    }
                },
                onSuccess = { previousBiometricAttempt ->
                    previousBiometricAttempt?.apply {
                        // A null attempt leaves the authenticator's existing state unchanged.
                        // Either way, the current state is then written to the Intent before the
                        // compliance check runs.
                        biometricAuthenticator.previousBiometricAttempt = previousBiometricAttempt
                        AccountPlatformTracker.trackEvent(
                            APTrackingActions.ATTEMPT_BIOMETRIC_LOGIN,
                            props = previousBiometricAttempt.toProps()
                        )
                    }

                    authenticationIntent.putExtra("previousBiometricAttempt", biometricAuthenticator.previousBiometricAttempt)
                    executeComplianceCheck(
                        biometricAuthenticator,
                        authenticationIntent,
                        onError = {
                            showErrorMessage(context)
                            onResult(APFailure("NetworkError"))
                        },
                        onSuccess = { intent -> onIntent(intent) }
                    )
                }
            )
        } else {

            // Later assignments in this branch override earlier ones. Example: no credentials and
            // DISABLED gives UserDisabledBiometrics, a non-null hardware error then replaces it,
            // and a false UI flag finally forces DeveloperDisabled.
            if (!sharedPreferences.checkForUserCredentials()) {
                biometricAuthenticator.previousBiometricAttempt = CredentialsNotPresent()
            }

            // check to see if user has enabled biometrics
            if (sharedPreferences.readEnableBiometricsFromSharedPreferences() == BiometricsEnablementState.INITIALUSE) {

                // INITIALUSE replaces CredentialsNotPresent when both apply.
                biometricAuthenticator.previousBiometricAttempt = UserFirstBiometricUse()
            } else if (sharedPreferences.readEnableBiometricsFromSharedPreferences() == BiometricsEnablementState.DISABLED) {
                biometricAuthenticator.previousBiometricAttempt = UserDisabledBiometrics()
            }

            // check to for biometric hardware support and any issues that come up
            val biometricAuthenticationErrorDetails = biometricAuthenticator.checkForBioAuthErrors()
            // Any non-null hardware or enrolment error overrides the preference-based state.
            biometricAuthenticationErrorDetails?.apply { biometricAuthenticator.previousBiometricAttempt = biometricAuthenticationErrorDetails }

            // if developers wants to dissuade user from using biometrics set previousBiometricAttempt to DeveloperDisabled()
            if (!usingBiometricUI) {
                // This runs last, so a false UI flag always wins in this branch.
                biometricAuthenticator.previousBiometricAttempt = DeveloperDisabled()
            }

            // Compliance failures are shown as the network error toast and reported as a
            // NetworkError failure.
            executeComplianceCheck(
                biometricAuthenticator,
                authenticationIntent,
                onError = {
                    showErrorMessage(context)
                    onResult(APFailure("NetworkError"))
                },
                onSuccess = { intent -> onIntent(intent) }
            )
        }
    }

    /**
     * DYNAMIC_URL_KEY is marked deprecated but is still the extra key this class writes the
     * dynamic URL under.
     */
    companion object {
        @Deprecated(message = "Use GetDynamicUrlUseCase")
        const val DYNAMIC_URL_KEY = "DynamicUrlKey"
    }
}
