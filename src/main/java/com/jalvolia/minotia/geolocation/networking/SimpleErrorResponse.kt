/*
 * Error body wrapping just an optional ErrorStatus, null when absent.
 */
package com.jalvolia.minotia.geolocation.networking

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SimpleErrorResponse(
    @SerializedName("errorStatus") val errorStatus: ErrorStatus? = null,
)
