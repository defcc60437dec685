/*
 * Runs product-config fetches and username/password logins on a coroutine scope and passes their
 * outcomes to caller callbacks. Each public method gets its manager from AccountPlatformSdk,
 * cancels its own previous job and launches a new one, so at most one fetch and one login stay
 * tracked. Logins carry a HashCash SHA-256 challenge minted from the username, and the login
 * result is mapped onto APResult types.
 */
package com.jalvolia.accountplatform

import android.annotation.SuppressLint
import com.jalvolia.accountplatform.login.LoginManager
import com.jalvolia.accountplatform.login.domain.model.BiometricIdentification
import com.jalvolia.accountplatform.login.domain.model.Challenge
import com.jalvolia.accountplatform.login.domain.model.ChallengeType
import com.jalvolia.accountplatform.login.domain.model.LoginResult
import com.jalvolia.accountplatform.productconfig.APProductConfigService
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfig
import com.jalvolia.accountplatform.productconfig.exception.ProductConfigNullException
import com.jalvolia.accountplatform.contracts.StrongAuthRequiredLoginStatus
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.BiometricLoginAuthenticated
import com.jalvolia.accountplatform.util.HashCash
import com.jalvolia.libraries.logging.DkLog
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuthenticationManager(dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    companion object {
        const val TAG = "AuthenticationManager"
        /**
         * Passed to HashCash.mintCash as its hashNumber on every login.
         */
        private const val HASH_NUMBER = 11
    }

    /**
     * Callbacks from both methods run on this dispatcher (IO by default), not on the main thread.
     */
    private val scope = CoroutineScope(dispatcher)
    private var loginJob: Job? = null
    private var productConfigJob: Job? = null

    /**
     * Mints the challenge value for a login. If the digest algorithm is missing, the error is only
     * logged and an empty string becomes the challenge, so the login still goes ahead.
     */
    private fun getHashCash(
        hashNumber: Int,
        username: String?,
    ) = try {
        HashCash.mintCash(username, hashNumber).toString()
    } catch (e: NoSuchAlgorithmException) {
        DkLog.d("HashCash NoSuchAlgorithm:", e.toString())
        ""
    }

    @SuppressLint("CheckResult")
    fun getProductConfig(
        onError: (Throwable) -> Unit,
        onSuccess: (ProductConfig) -> Unit,
    ) {
        val productConfigManager = AccountPlatformSdk.productConfigManager

        // Cancelling before relaunching lets a new call replace the earlier one, so the earlier
        // onSuccess or onError may never be called.
        productConfigJob?.cancel()
        productConfigJob = scope.launch {
            // onSuccess returns Unit, which is never null, so the elvis branch runs only when the
            // manager returns no config.
            productConfigManager.getProductConfig()?.let {
                onSuccess(it)
            } ?: onError(ProductConfigNullException("ProductConfig is Null, default was empty"))
        }
    }

    @SuppressLint("CheckResult")
    fun logInV4(
        username: String,
        password: String,
        strongAuthToken: String? = null,
        strongAuthInitializationKey: String? = null,
        onResult: (APResult) -> Unit,
    ) {
        val loginManager = AccountPlatformSdk.loginManager

        loginJob?.cancel()
        loginJob = scope.launch {
            val biometricIdentification = BiometricIdentification(
                login = username,
                password = password,
                challenge = Challenge(ChallengeType.HASH_CASH_SHA256, getHashCash(HASH_NUMBER, username)),
                strongAuthToken = strongAuthToken,
                strongAuthInitializationKey = strongAuthInitializationKey,
            )

            // Maps each LoginResult variant to one APResult. A failure keeps its message and code,
            // strong-auth keeps its token and user, and a success passes on the cookies.
            loginManager.loginWithBiometrics(biometricIdentification).run {
                when (this) {
                    is LoginResult.Failure -> onResult(APFailure(message, code))
                    is LoginResult.StrongAuthRequired -> {
                        onResult(StrongAuthRequiredLoginStatus(token, user))
                    }
                    is LoginResult.Success -> onResult(BiometricLoginAuthenticated(cookies))
                }
            }
        }
    }
}
