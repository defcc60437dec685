/*
 * Turns a biometric login call on the repository into a LoginResult and reports the outcome to the
 * analytics tracker. invoke calls the repository and then branches. A response carrying a status
 * code goes to verifyStatusCode; any other response goes to verifyToken, which reads the JWE token
 * and login cookies from the cookie repository. An HttpException is mapped to a Failure, using a
 * message and code parsed from the JSON error body into the nested HttpErrorResponse types when
 * that works. Only HttpException is caught, so any other exception propagates and is never
 * tracked.
 */
package com.jalvolia.accountplatform.login.domain.usecase

import com.jalvolia.accountplatform.biometrics.UserCredentials
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.login.analytics.LoginAnalyticsTracker
import com.jalvolia.accountplatform.login.data.repository.LoginRepository
import com.jalvolia.accountplatform.login.domain.model.BiometricIdentification
import com.jalvolia.accountplatform.login.domain.model.BiometricResult
import com.jalvolia.accountplatform.login.domain.model.LoginErrorCode
import com.jalvolia.accountplatform.login.domain.model.LoginResult
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import retrofit2.HttpException

@Instrumented
class BiometricLoginUseCase(
    private val repository: LoginRepository,
    private val cookieRepository: CookieRepository,
    private val tracker: LoginAnalyticsTracker,
) {
    suspend operator fun invoke(identification: BiometricIdentification): LoginResult {
        return try {
            repository.loginWithBiometric(identification).let { result ->
                if (result.status != null && result.status?.code != null) {
                    verifyStatusCode(identification, result)
                } else {
                    verifyToken()
                }
            }
        } catch (throwable: HttpException) {
            // An unreadable or malformed error body is treated as no error details
            val httpErrorResponse = try {
                // A missing response or error body leaves httpErrorResponse null, so the generic
                // message below is used.
                val errorBody = throwable.response()?.errorBody()?.string()
                errorBody?.let {
                    GsonInstrumentation.fromJson(
                        Gson(),
                        it,
                        HttpErrorResponse::class.java,
                    )
                }
            } catch (e: JsonSyntaxException) {
                null
            } catch (e: IOException) {
                null
            }

            // Without a parsed body, the failure gets the fallback message and a null code. The
            // caught exception and its stack trace are still attached.
            val message = httpErrorResponse?.responseStatus?.message
                ?: "Unknown Biometric Network Exception"
            val code = httpErrorResponse?.responseStatus?.errorCode
            val stack = throwable.stackTraceToString()

            LoginResult.Failure(
                message = message,
                type = ERROR_BIOMETRIC_LOGIN,
                code = code,
                exception = throwable,
                stackString = stack,
            )
        }.also {
            // Runs on every result that reaches here, including the mapped HTTP failure, so
            // success, strong-auth and failure are each tracked once.
            tracker.trackLoginWithBiometric(it)
        }
    }

    private fun verifyStatusCode(
        identification: BiometricIdentification,
        result: BiometricResult,
    ): LoginResult {
        // Built up front, although only the strong-auth branch with a key places these credentials
        // in the result.
        val credentials = UserCredentials(
            username = identification.login,
            password = identification.password,
        )

        return when (result.status?.code) {
            // STRONG_AUTH_REQUIRED with a key yields StrongAuthRequired, carrying the key as its
            // token. Without a key it becomes a failure naming the code. Every other code is
            // reported as unsupported.
            LoginErrorCode.STRONG_AUTH_REQUIRED -> {
                val strongAuthInitializationKey = result.strongAuthInitializationKey
                if (strongAuthInitializationKey != null) {
                    LoginResult.StrongAuthRequired(
                        user = credentials,
                        token = strongAuthInitializationKey,
                    )
                } else {
                    LoginResult.Failure(
                        message = "Login_Error: ${result.status?.code}",
                        type = ERROR_BIOMETRIC_LOGIN,
                    )
                }
            }

            else -> LoginResult.Failure(
                message = "Login_Error: Unsupported Error Code ${result.status?.code}",
                type = ERROR_BIOMETRIC_LOGIN,
            )
        }
    }

    /**
     * Success depends only on the JWE token being present. The cookie list is passed on as
     * returned, even when it is empty.
     */
    private fun verifyToken(): LoginResult {
        val token = cookieRepository.getJWEToken()
        val cookies = cookieRepository.getLoginCookies()

        return if (token != null) {
            LoginResult.Success(
                token = token,
                cookies = cookies,
            )
        } else {
            LoginResult.Failure(
                message = "Login_Error: jwe not present",
                type = ERROR_BIOMETRIC_LOGIN,
            )
        }
    }

    /**
     * Shape of the JSON error body. The responseStatus fields map from the "ErrorCode" and
     * "Message" keys, and canRecognizeDevice is not read in this class.
     */
    data class HttpErrorResponse(
        val canRecognizeDevice: Boolean,
        val responseStatus: HttpErrorResponseStatus,
    )

    data class HttpErrorResponseStatus(
        @SerializedName("ErrorCode")
        val errorCode: String,
        @SerializedName("Message")
        val message: String,
    )

    private companion object {
        /**
         * Type tag shared by every Failure this class produces.
         */
        const val ERROR_BIOMETRIC_LOGIN = "BiometricLoginError"
    }
}
