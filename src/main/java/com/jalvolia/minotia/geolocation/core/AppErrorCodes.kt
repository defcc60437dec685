/*
 * Defines the app's own error codes, each pairing a public code string with a developer message.
 * Any entry can be turned into a retryable failure through attachReason.
 */
package com.jalvolia.minotia.geolocation.core

enum class AppErrorCodes(
    val code: String,
    val developerMessage: String
) {
    APP_000(
        code = "APP-000",
        developerMessage = "An unknown error occurred",
    ),
    APP_001(
        code = "APP-001",
        developerMessage = "Missing license for fetching via this strategy",
    ),
    APP_002(
        code = "APP-002",
        developerMessage =  "Application doesn't support strategies allowed by backend",
    ),
    APP_003(
        code = "APP-003",
        developerMessage =  "Geolocation failed internally to the App",
    ),
    APP_004(
        code = "APP-004",
        developerMessage =  "Missing visitor id",
    ),
    APP_005(
        code = "APP-005",
        developerMessage =  "Current Strategy is missing",
    ),
    APP_006(
        code = "APP-006",
        developerMessage = "Device returned a null location object",
    );

    /**
     * The failure carries this entry's code and message with no underlying cause, and the caller's
     * reason is passed through unchanged, so one entry can report many different triggering
     * actions.
     */
    fun attachReason(reason: String): FetchResult.RetryableFailure {
        return FetchResult.RetryableFailure(
            code = code,
            developerMessage = developerMessage,
            underlying = null,
            reason = reason
        )
    }
}
