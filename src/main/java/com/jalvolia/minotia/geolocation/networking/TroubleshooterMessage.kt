/*
 * Holds one troubleshooting message and its help link parsed from JSON; either field may be
 * absent.
 */
package com.jalvolia.minotia.geolocation.networking

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TroubleshooterMessage(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("helpLink")
    val helpLink: String? = null
)
