/*
 * Wraps the poker product's per-region code table so it can be stored with Java serialization.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class Poker(val geoCode: PokerGeoCode) : Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
