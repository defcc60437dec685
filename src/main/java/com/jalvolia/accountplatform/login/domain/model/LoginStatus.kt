/*
 * Holds a login error code, message, stack trace, response errors and metadata, with every field
 * optional and defaulting to null.
 */
package com.jalvolia.accountplatform.login.domain.model

import com.jalvolia.accountplatform.login.data.api.contract.ResponseError

data class LoginStatus(
    val code: LoginErrorCode? = null,
    val message: String? = null,
    val stackTrace: String? = null,
    val errors: List<ResponseError>? = null,
    val meta: Map<String, String>? = null,
)
