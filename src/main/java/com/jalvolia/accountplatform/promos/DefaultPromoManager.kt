/*
 * PromoManager implementation that ignores the key and always returns an empty list.
 */
package com.jalvolia.accountplatform.promos

class DefaultPromoManager : PromoManager {
    override suspend fun getPromos(key: String): List<String> {
        return emptyList()
    }
}
