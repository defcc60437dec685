/*
 * Describes one login failure: a required error code plus optional field name, message and string
 * metadata.
 */
package com.jalvolia.accountplatform.login.domain.model

data class LoginError(
    val errorCode: LoginErrorCode,
    val fieldName: String? = null,
    val message: String? = null,
    val meta: Map<String, String>? = null,
)
