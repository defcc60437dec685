package com.jalvolia.networking.helpers

/**
 * Chooses how a failed request is retried, or disables retries.
 */
enum class RetryMechanism {
    ExponentialBackOff,
    FixedBackOff,
    Immediate,
    Disabled;

    /**
     * Milliseconds to wait before retry number [attempt] (1 for the first retry), or null when no
     * retry is made: never when Disabled, and at most [MAX_RETRIES] times otherwise.
     */
    fun delayBeforeRetry(attempt: Int): Long? = when {
        this == Disabled || attempt > MAX_RETRIES -> null
        this == Immediate -> 0L
        this == FixedBackOff -> BASE_DELAY_MS
        else -> BASE_DELAY_MS shl (attempt - 1)
    }

    companion object {
        const val MAX_RETRIES = 2
        const val BASE_DELAY_MS = 250L
    }
}
