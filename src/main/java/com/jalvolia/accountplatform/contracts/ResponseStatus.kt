package com.jalvolia.accountplatform.contracts

import com.google.gson.annotations.SerializedName

/**
 * DTO for an error response.
 */
data class ResponseStatus(
    @SerializedName("ErrorCode")
    val errorCode: String? = null,
    @SerializedName("Message")
    val message: String? = null,
    val stackTrace: String? = null,
    val errors: List<ResponseError>? = null,
    val meta: Dictionary2String? = null,
)
