package com.jalvolia.networking.helpers

/**
 * Chooses how a failed request is retried, or disables retries.
 */
enum class RetryMechanism {
    ExponentialBackOff,
    FixedBackOff,
    Immediate,
    Disabled
}
