/*
 * Holds the sportsbook product's codes, one string per region plus a default, read from JSON by
 * Gson.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each SerializedName gives the exact JSON key Gson reads into a property; most keys have hyphens
 * or forms like "CA-ON" that Kotlin names cannot spell. Adding a region means adding a parameter
 * with its key here, since Gson fills only the keys named here.
 */
class SportsbookGeoCode(
    @SerializedName("US-NJ") val usNj: String,
    @SerializedName("US-MA") val usMa: String,
    @SerializedName("US-WV") val usWv: String,
    @SerializedName("US-PA") val usPa: String,
    @SerializedName("US-IN") val usIn: String,
    @SerializedName("US-NH") val usNh: String,
    @SerializedName("US-IA") val usIa: String,
    @SerializedName("US-CO") val usCo: String,
    @SerializedName("US-IL") val usIL: String,
    @SerializedName("US-TN") val usTn: String,
    @SerializedName("US-MI") val usMi: String,
    @SerializedName("US-VA") val usVa: String,
    @SerializedName("US-WY") val usWy: String,
    @SerializedName("US-AZ") val usAz: String,
    @SerializedName("US-CT") val usCT: String,
    @SerializedName("US-CTFX") val usCtfx: String,
    @SerializedName("US-LA") val usLa: String,
    @SerializedName("US-NY") val usNy: String,
    @SerializedName("CA-ON") val caOn: String,
    @SerializedName("US-PR") val usPR: String,
    @SerializedName("US-OR") val usOr: String,
    @SerializedName("US-WATL") val usWatl: String,
    @SerializedName("US-KS") val usKs: String,
    @SerializedName("US-MD") val usMd: String,
    @SerializedName("US-OH") val usOh: String,

    @SerializedName("default") val geoCodeDefault: String
) : Serializable {
    /**
     * Java serialization compares this ID on read, and a mismatch with a stored stream throws
     * InvalidClassException.
     */
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
