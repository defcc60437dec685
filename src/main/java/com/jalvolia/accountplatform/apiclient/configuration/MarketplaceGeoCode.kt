/*
 * Carries only the default marketplace geo code string, which Gson reads from the JSON key
 * default.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MarketplaceGeoCode (
        @SerializedName(value = "default")
        val geoCodeDefault: String
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
