/*
 * Groups the per-region code configuration of five products into one object, serializable as a
 * whole because each part is Serializable.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class ProductGeoCode(
    val sportsbook: Sportsbook,
    val casino: Casino,
    val dfs: DFS,
    val marketplace: Marketplace,
    val poker: Poker
) : Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
