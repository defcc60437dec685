package com.jalvolia.accountplatform.contracts

/**
 * DTO for an error.
 */
data class ResponseError(
    val errorCode: String? = null,
    val fieldName: String? = null,
    val message: String? = null,
    val meta: Dictionary2String? = null,
)
