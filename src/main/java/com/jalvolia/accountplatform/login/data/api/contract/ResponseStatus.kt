/*
 * Status part of a login reply, holding an error code, message, stack trace, error list and
 * metadata.
 */
package com.jalvolia.accountplatform.login.data.api.contract

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson matches keys case-sensitively, so ErrorCode and Message must keep their capitals unlike the
 * other keys.
 */
data class ResponseStatus(
    @field:SerializedName("ErrorCode")
    val errorCode: String? = null,
    @field:SerializedName("Message")
    val message: String? = null,
    @field:SerializedName("stackTrace")
    val stackTrace: String? = null,
    @field:SerializedName("errors")
    val errors: List<ResponseError>? = null,
    @field:SerializedName("meta")
    val meta: Map<String, String>? = null
) : Serializable
