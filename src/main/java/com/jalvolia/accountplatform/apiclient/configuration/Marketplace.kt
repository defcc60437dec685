/*
 * Wraps the marketplace geo code table in a Serializable holder.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class Marketplace (
        val geoCode: MarketplaceGeoCode
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
