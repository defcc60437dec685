/*
 * Holds an account's currency code and its balance amounts as BigDecimal values, each amount
 * defaulting to zero when not supplied.
 */
package com.jalvolia.minotia.network

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class Account(
    val currencyCode: String = "",
    val balance: BigDecimal = BigDecimal.ZERO,
    val productBalance: BigDecimal = BigDecimal.ZERO,
    val importableBalance: BigDecimal = BigDecimal.ZERO,
    val promotionalAmount: BigDecimal = BigDecimal.ZERO,
    val lockedFundsBalance: BigDecimal = BigDecimal.ZERO,
)
