/*
 * Logout payload whose fields map to fixed JSON keys through SerializedName; providerType defaults
 * to "sampleprovider", and source and reason default to empty.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserLogoutCommand(
    @SerializedName("providerType")
    val providerType: String = "sampleprovider",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("reason")
    val reason: String = ""
)
