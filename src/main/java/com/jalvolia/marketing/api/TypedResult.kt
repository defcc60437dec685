/*
 * Success-or-error wrapper that stores either the raw value or a Failure box in one untyped field,
 * with chainable callbacks.
 */
package com.jalvolia.marketing.api

/**
 * The result of a marketing call: [value] holds either the success value or a [Failure] wrapping
 * the error, the way kotlin.Result does.
 */
class TypedResult<out T, out E : Throwable>(val value: Any?) {

    class Failure(val error: Throwable)

    /**
     * The Failure box is the only marker, so isSuccess is true for any other value, null included.
     */
    val isSuccess: Boolean get() = value !is Failure

    @Suppress("UNCHECKED_CAST")
    inline fun onSuccess(action: (T) -> Unit): TypedResult<T, E> {
        if (isSuccess) action(value as T)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    inline fun onFailure(action: (E) -> Unit): TypedResult<T, E> {
        // Both callbacks return this, so onSuccess{...}.onFailure{...} chains and exactly one of
        // the two actions runs.
        if (!isSuccess) action((value as Failure).error as E)
        return this
    }

    companion object {
        fun <T, E : Throwable> success(value: T): TypedResult<T, E> = TypedResult(value)

        fun <T, E : Throwable> failure(error: E): TypedResult<T, E> = TypedResult(Failure(error))
    }
}

/** What [PromoQuery] and [PromoOptIn] return. */
typealias Outcome<S, F> = TypedResult<S, F>
