/*
 * Contract for a suspending lookup of promo strings for a given key.
 */
package com.jalvolia.accountplatform.promos

interface PromoManager {
    suspend fun getPromos(key: String): List<String>
}
