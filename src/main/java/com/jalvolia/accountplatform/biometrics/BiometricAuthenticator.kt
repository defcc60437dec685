/*
 * Runs the device-bound easy login. It checks compliance and device readiness, then shows a strong
 * biometric prompt around a cipher built from the keystore key pair. It decrypts the stored
 * credentials with the unlocked cipher and passes them to the native login. Preferences are read
 * through a fresh helper on each access, so a newly assigned context is picked up.
 */
package com.jalvolia.accountplatform.biometrics

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.jalvolia.accountplatform.APEnvironmentConfiguration
import com.jalvolia.accountplatform.AuthenticationManager
import com.jalvolia.accountplatform.BiometricsEnablementState
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.util.CryptoUtils
import com.jalvolia.accountplatform.util.KeyStoreUtils
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import com.jalvolia.accountplatform.util.getKeyStoreCryptoPair
import com.jalvolia.mobilebase.DKMobileBaseAppHost

/**
 * Biometric (easy) login: the credentials the user enrolled are kept encrypted with the keystore
 * key `DKCredsKey`, whose private half only opens after a biometric prompt. The result of a try is
 * either an [APResult] of the native login or the [previousBiometricAttempt] the login page is
 * told about.
 */
class BiometricAuthenticator(
    var context: Context,
    appHost: DKMobileBaseAppHost,
) {
    /**
     * No method in this class assigns it.
     */
    var previousBiometricAttempt: PreviousBiometricAttempt? = null

    /**
     * A getter rather than a stored value: every read wraps the current context, which is a var.
     */
    private val sharedPreferences get() = SharedPreferencesUtils(context)

    /**
     * Whether easy login is still allowed, from the product config's limits and the stored login
     * times; always Allowed while the host has compliance switched off.
     */
    fun complianceCheck(onError: (Throwable) -> Unit, onResult: (BiometricComplianceState) -> Unit) {
        // Any state other than ENABLED, not only a disabled one, skips the product-config fetch
        // and allows the login.
        if (APEnvironmentConfiguration.getBiometricComplianceEnablement(context) != BiometricsEnablementState.ENABLED) {
            onResult(Allowed())
            return
        }
        // A null config does not disable easy login: the null-safe check is false, so the
        // compliance manager decides with a null limit.
        AuthenticationManager().getProductConfig(onError = onError) { config ->
            if (config?.nativeEasyLoginDisabled == true) {
                onResult(Disallowed(BiometricComplianceDisabledState.EASY_LOGIN_DISABLED))
            } else {
                onResult(BiometricComplianceManager(sharedPreferences).isBiometricsAllowed(config?.nativeEasyLogin))
            }
        }
    }

    /** What keeps the device from a strong biometric prompt, or null when nothing does. */
    fun checkForBioAuthErrors(): PreviousBiometricAttempt? {
        // Only BIOMETRIC_STRONG counts, matching the prompt's allowed authenticators; any other
        // status code is mapped to the attempt the page is told about.
        val status = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        return if (status == BiometricManager.BIOMETRIC_SUCCESS) null else BioAuthFrameworkError.fromStatusCode(status)
    }

    /**
     * Shows the biometric prompt; once it passes, the stored credentials are decrypted and sent to
     * the native login (which adds the bot manager's key itself), whose result goes to [onError] (success included, as the
     * caller reads it). A prompt that fails or is cancelled, or credentials that can't be read,
     * go to [onSuccess] as the attempt the login page then continues from.
     */
    fun attemptBiometricLogin(
        botKey: String?,
        onError: (APResult) -> Unit,
        onSuccess: (PreviousBiometricAttempt?) -> Unit,
    ) {
        // The prompt needs a FragmentActivity. Any other context, a missing key pair or no stored
        // credentials all end as CredentialsInvalid without a prompt.
        val activity = context as? FragmentActivity
        // A keystore failure becomes null rather than an exception, so it joins the missing-input
        // path below.
        val keyPair = try {
            KeyStoreUtils().getKeyStoreCryptoPair()
        } catch (e: Exception) {
            null
        }
        val encryptedCredentials = sharedPreferences.readStringFromSharedPreferences(SharedPreferencesUtils.USER_CREDENTIALS)
        if (activity == null || keyPair == null || encryptedCredentials == null) {
            onSuccess(CredentialsInvalid())
            return
        }
        // The cipher is set up before the prompt so it can be wrapped in the CryptoObject that the
        // prompt unlocks.
        val cipher = try {
            CryptoUtils.initializeCipher(keyPair)
        } catch (e: Exception) {
            onSuccess(CredentialsInvalid())
            return
        }
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                val credentials = try {
                    // Prefers the cipher the prompt hands back and falls back to the one passed
                    // in. Decryption failures and JSON parsing failures both become null.
                    val unlocked = result.cryptoObject?.cipher ?: cipher
                    Gson().fromJson(KeyStoreUtils().decryptText(encryptedCredentials, unlocked), UserCredentials::class.java)
                } catch (e: Exception) {
                    null
                }
                if (credentials == null) {
                    onSuccess(CredentialsInvalid())
                } else {
                    // The native login's result, whatever it is, goes to onError.
                    AuthenticationManager().logInV4(credentials.username, credentials.password, onResult = onError)
                }
            }

            // Pressing the negative button also arrives here as an error code. Single unrecognised
            // attempts are not overridden, so the prompt stays open for a retry.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onSuccess(BioAuthFrameworkError.fromStatusCode(errorCode))
            }
        }
        // Titled with the app's label and limited to strong biometrics. BiometricPrompt requires
        // the cancel button when device credentials are not allowed.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.applicationInfo.loadLabel(activity.packageManager))
            .setNegativeButtonText(activity.getString(android.R.string.cancel))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
        // Callbacks run on the main thread through the activity's main executor.
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
            .authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /** Finishes a login the back end answered with "strong auth required". */
    fun executeStrongAuthLoginV4Request(
        user: UserCredentials,
        strongAuthToken: String,
        strongAuthInitializationKey: String,
        onResult: (APResult) -> Unit,
    ) {
        // The same native login as the biometric path, plus the strong-auth token and
        // initialisation key.
        AuthenticationManager().logInV4(user.username, user.password, strongAuthToken, strongAuthInitializationKey, onResult)
    }
}
