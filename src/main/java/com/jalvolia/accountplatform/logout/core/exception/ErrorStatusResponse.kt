/*
 * Error body type for logout calls: a code plus a developer-facing message.
 */
package com.jalvolia.accountplatform.logout.core.exception

internal data class ErrorStatusResponse(
    val code: String,
    val developerMessage: String,
)
