/*
 * Models a logout outcome: Success lists cookies to remove; Failure requires errorMessage, while
 * its exception and stack trace default to null.
 */
package com.jalvolia.accountplatform.logout.domain.model

import com.jalvolia.accountplatform.logout.core.exception.LogoutException

public sealed class LogoutResult {
    public data class Success(
        public val cookiesToRemove: List<String>
    ) : LogoutResult()

    public data class Failure(
        public val logoutException: LogoutException? = null,
        public val stackTrace: String? = null,
        public val errorMessage: String
    ) : LogoutResult()
}
