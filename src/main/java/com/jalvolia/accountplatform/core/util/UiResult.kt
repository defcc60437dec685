/*
 * Success carries data, while Error flattens a failure to strings.
 */
package com.jalvolia.accountplatform.core.util

/** The outcome of a use case as the screens and trackers read it. */
sealed class UiResult<out T> {
    data class Success<out T>(val data: T) : UiResult<T>()

    /** A failure: its message, stack trace and the kind of exception behind it. */
    class Error(message: String?, stackTrace: String?, errorType: String?) : UiResult<Nothing>() {
        val errorMessage: String? = message
        val errorStackTrace: String? = stackTrace
        val exceptionType: String? = errorType

        /**
         * Stores the throwable only as its stack-trace text, so the exception object itself is not
         * kept.
         */
        constructor(message: String?, cause: Throwable, type: String) :
            this(message = message, stackTrace = cause.stackTraceToString(), errorType = type)
    }
}
