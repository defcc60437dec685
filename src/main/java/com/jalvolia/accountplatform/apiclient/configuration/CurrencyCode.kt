/*
 * Pairs a currency's display text with its symbol; AccountPlatformConfig maps string keys to these
 * in currencyCodes.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class CurrencyCode (
        val defaultCurrencyDisplay: String,
        val defaultCurrencySymbol: String
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
