package com.jalvolia.minotia.userAuth

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * Kept from shrinking so reflection-based mapping still finds each field. Every balance is a
 * BigDecimal, so amounts stay exact decimals.
 */
@Keep
/**
 * A UserAccount is a sub-account contained on a user's account
 */
data class UserAccount(val currencyCode: String,
                       val balance: BigDecimal,
                       val productBalance: BigDecimal,
                       val importableBalance: BigDecimal,
                       val promotionalAmount: BigDecimal,
                       val lockedFundsBalance: BigDecimal)
