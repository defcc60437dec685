/*
 * Sealed set of logout failures that callers can match by type, each carrying an optional message.
 */
package com.jalvolia.accountplatform.logout.core.exception

/**
 * name defaults to "LogoutException", but each subclass below passes its own fixed name.
 */
sealed class LogoutException(
    override val message: String?,
    val name: String = "LogoutException",
) : Exception(message) {
    data class NotAuthenticated(override val message: String?) : LogoutException(message, "NotAuthenticated")
    data class LogoutFailed(override val message: String?) : LogoutException(message, "LogoutFailed")
    data class HttpNetworkResult(override val message: String?) : LogoutException(message, "HttpNetworkResult")
}
