/*
 * Adds chainable handlers to a network result. Each one runs its block only for its own outcome
 * and returns the same result, so the three can be chained in any order and at most one block
 * runs.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import com.jalvolia.networking.calladapter.NetworkResultWithError

/** Runs [block] with the body of a success. */
internal inline fun <T, U> NetworkResultWithError<T, U>.onSuccess(block: (T) -> Unit) = apply {
    if (this is NetworkResultWithError.Success) block(body)
}

/** Runs [block] with the error body and HTTP code of an error response. */
internal inline fun <T, U> NetworkResultWithError<T, U>.onFailureServer(block: (U?, Int) -> Unit) = apply {
    // The error body type is nullable, so the block must cope with a missing body; the code is
    // passed unchanged.
    if (this is NetworkResultWithError.HttpError) block(errorBody, code)
}

/** Runs [block] with the cause of a request that failed before an answer. */
internal inline fun <T, U> NetworkResultWithError<T, U>.onFailureNetwork(block: (Throwable) -> Unit) = apply {
    if (this is NetworkResultWithError.Failure) block(cause)
}
