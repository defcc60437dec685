/*
 * Holds the DFS region lookup: a US-CT entry, a nested CountryCode table read from the countryCode
 * key, and a default string.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DFSGeoCode (
        @SerializedName(value = "US-CT")
        val usCt: String,

        val countryCode: CountryCode,

        @SerializedName(value = "default")
        val geoCodeDefault: String
): Serializable {

    companion object {
        const val serialVersionUID: Long = 1L
    }
}
