/*
 * Holds one string for each of the country keys US, GB and CA, with @SerializedName binding Gson
 * to those upper-case JSON keys.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CountryCode (
        @SerializedName(value = "US")
        val us: String,

        @SerializedName(value = "GB")
        val gb: String,

        @SerializedName(value = "CA")
        val ca: String
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
