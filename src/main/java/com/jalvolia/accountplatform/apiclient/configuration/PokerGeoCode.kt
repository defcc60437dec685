/*
 * Holds the poker product's codes keyed by region, with a default entry.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson's SerializedName maps the JSON keys "US-NJ" and "default", which are not valid Kotlin
 * names, onto these properties.
 */
class PokerGeoCode(@SerializedName("US-NJ") val usNj: String, @SerializedName("default") val geoCodeDefault: String) :
    Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
