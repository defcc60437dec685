/*
 * Maps region keys such as US-NJ and CA-ON, plus a default entry, to strings, with Gson binding
 * each JSON key to a Kotlin property.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CasinoGeoCode (
        @SerializedName(value = "US-NJ")
        val usNj: String,

        @SerializedName(value = "US-PA")
        val usPa: String,

        @SerializedName(value = "US-WV")
        val usWv: String,

        @SerializedName(value = "US-MI")
        val usMi: String,

        @SerializedName(value = "US-CT")
        val usCT: String,

        @SerializedName(value = "US-CTFX")
        val usCtfx: String,

        @SerializedName(value = "CA-ON")
        val caOn: String,

        @SerializedName(value = "default")
        val geoCodeDefault: String,
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
