/*
 * Turns a logout network result into a plain value or a thrown LogoutException, suspending until
 * one of those is delivered. A present value resumes the caller with it, a caught exception
 * becomes LogoutFailed with the same message, and an error response becomes HttpNetworkResult.
 */
package com.jalvolia.accountplatform.logout.core.extension

import com.jalvolia.accountplatform.logout.core.exception.ErrorStatusResponse
import com.jalvolia.accountplatform.logout.core.exception.LogoutException
import com.jalvolia.networking.calladapter.NetworkResultWithError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal suspend fun <T : Any, U : Any> NetworkResultWithError<out T, out U>.toResult(): T =
    suspendCancellableCoroutine { continuation ->
        if (doesResultHaveValue()) continuation.resume(value)

        getException()?.let { continuation.resumeWithException(LogoutException.LogoutFailed(it.message)) }

        // The error pair splits into the body and its code; a body that is not an
        // ErrorStatusResponse prints as null in the message.
        getError()?.let { (error, code) ->
            continuation.resumeWithException(
                LogoutException.HttpNetworkResult(
                    message = "network exception with code: $code and message: ${error as? ErrorStatusResponse}",
                ),
            )
        }
    }
