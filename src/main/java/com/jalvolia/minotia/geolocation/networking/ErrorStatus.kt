/*
 * Gson-mapped error payload with an optional code and developer message, both null when absent.
 */
package com.jalvolia.minotia.geolocation.networking

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ErrorStatus(
    @SerializedName("code") val code: String? = null,
    @SerializedName("developerMessage") val developerMessage: String? = null,
)
