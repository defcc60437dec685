/*
 * Closed set of outcomes of a login attempt: a token with cookies, a strong-authentication step
 * carrying user credentials and a token, or a failure with diagnostic details.
 */
package com.jalvolia.accountplatform.login.domain.model

import com.jalvolia.accountplatform.biometrics.UserCredentials

sealed interface LoginResult {
    data class Success(
        val token: String,
        val cookies: List<String> = listOf(),
    ) : LoginResult

    data class StrongAuthRequired(
        val user: UserCredentials,
        val token: String,
    ) : LoginResult

    data class Failure(
        val message: String,
        val type: String,
        val code: String? = null,
        val exception: Exception? = null,
        val stackString: String? = null,
    ) : LoginResult
}
