/*
 * Holds the sportsbook product's per-region code table and takes an overrides object when it is
 * built.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class Sportsbook(val geoCode: SportsbookGeoCode, overrides: Overrides) : Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
