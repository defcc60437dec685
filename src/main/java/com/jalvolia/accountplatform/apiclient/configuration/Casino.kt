/*
 * Wraps the casino geo code table in a Serializable holder.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class Casino (
        val geoCode: CasinoGeoCode
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
