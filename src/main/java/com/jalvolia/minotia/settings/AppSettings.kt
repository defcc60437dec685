/*
 * Holds the app settings response; each nullable field is read from the JSON key named in its
 * SerializedName annotation.
 */
package com.jalvolia.minotia.settings

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppSettings(
    @SerializedName("MinAppVersion") val minAppVersion: String?,
    @SerializedName("FirebaseApiKey") val firebaseApiKey: String?,
    @SerializedName("FirebaseProjectId") val firebaseProjectId: String?,
)
