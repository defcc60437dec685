/*
 * Wraps a call's outcome in one of three subtypes and offers many accessors that all reduce to
 * three casts: the Success body, the HttpError body and code, or the Failure cause. Every accessor
 * except value returns null for the other two outcomes, so callers can probe a result without
 * writing a when.
 */
package com.jalvolia.networking.calladapter

/**
 * The outcome of a service call, returned instead of throwing: the decoded body ([Success]), an
 * HTTP error status with its decoded error body ([HttpError]), or a failure before any response
 * arrived or while decoding it ([Failure]).
 */
sealed class NetworkResultWithError<out T, out U> {
    /**
     * The error type is Nothing, so under out variance a Success<T> serves as a
     * NetworkResultWithError<T, U> for any U.
     */
    data class Success<out T>(val body: T) : NetworkResultWithError<T, Nothing>()
    data class HttpError<out U>(val errorBody: U?, val code: Int) : NetworkResultWithError<Nothing, U>()
    data class Failure(val cause: Throwable) : NetworkResultWithError<Nothing, Nothing>()

    fun isSuccess(): Boolean = this is Success

    fun doesResultHaveValue(): Boolean = isSuccess()

    /** The body of a [Success]; throws for any other outcome. */
    val value: T
        get() = (this as Success).body

    /** The body of a [Success], or null. */
    fun data(): T? = (this as? Success)?.body

    /** The error body and HTTP status of an [HttpError], or null. */
    fun getError(): Pair<U?, Int>? = (this as? HttpError)?.let { it.errorBody to it.code }

    fun apiError(): Pair<U?, Int>? = getError()

    /** The HTTP status of an [HttpError], or null. */
    fun errorCode(): Int? = (this as? HttpError)?.code

    /** The throwable of a [Failure], or null. */
    fun getException(): Throwable? = (this as? Failure)?.cause

    fun exception(): Throwable? = getException()

    fun networkError(): Throwable? = getException()

    /** The same outcome read as properties, as some callers do. */
    @get:JvmName("getIsSuccess")
    val isSuccess: Boolean
        get() = isSuccess()

    val data: T?
        get() = data()

    /**
     * Renamed for the JVM because this property's getter would otherwise be getError, which
     * clashes with the getError() function.
     */
    @get:JvmName("errorProperty")
    val error: Pair<U?, Int>?
        get() = getError()

    /** Other spellings callers use: the success body and the HTTP error with its code. */
    fun body(): T? = data()

    fun error(): Pair<U?, Int>? = getError()

    @get:JvmName("throwableProperty")
    val throwable: Throwable?
        get() = getException()
}
