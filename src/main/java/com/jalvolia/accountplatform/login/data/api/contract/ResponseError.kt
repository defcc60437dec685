/*
 * One error entry of a response status, read from JSON by Gson.
 */
package com.jalvolia.accountplatform.login.data.api.contract

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All four fields may be null; meta maps string keys to string values only.
 */
data class ResponseError(
    @field:SerializedName("errorCode")
    val errorCode: String? = null,
    @field:SerializedName("fieldName")
    val fieldName: String? = null,
    @field:SerializedName("message")
    val message: String? = null,
    @field:SerializedName("meta")
    val meta: Map<String, String>? = null
) : Serializable
