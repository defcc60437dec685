/*
 * Models one user's profile, money balances, verification and display flags, and per-currency
 * sub-accounts as a single immutable value. As a data class, its equality and hash compare every
 * field, the accounts list element by element, and each BigDecimal by equals, which treats 1.0 and
 * 1.00 as different. Altered copies come from the generated copy function.
 */
package com.jalvolia.minotia.userAuth

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * Keep stops code shrinkers from removing or renaming this class and its members in release
 * builds. The secondary constructor passes segmentId 1, depositCount 1.0, pendingBonus 1, localeId
 * 1 and activeTicketCount 0. It also passes true for all six flags.
 */
@Keep
data class User(val id: Long,
                val key: String,
                val username: String,
                val segmentId: Int,
                val accountBalance: BigDecimal,
                val depositCount: Double,
                val frequentPlayerPoints: Int,
                val pendingBonus: BigDecimal,
                val canDeposit: Boolean,
                val isUserIdentityVerified: Boolean,
                val forceUserToVerifyOnDeposit: Boolean,
                val forceUserToVerifyOnEntry: Boolean,
                val forceUserToVerifyOnWithdraw: Boolean,
                val displayAd: Boolean,
                val notificationCount: Int,
                val localeId: Int,
                val avatarUrl: String,
                val showCrownAmount: Boolean,
                val activeTicketCount: Int,
                val displayName: String,
                val email: String,
                val accounts: List<UserAccount>
)
{
        // Builds a user with fixed default values for the fields not passed in
        constructor(id: Long, key: String, userName: String, displayName: String, email: String, avatarUrl: String, accountBalance: BigDecimal,
                frequentPlayerPoints: Int, notificationCount: Int, accounts: List<UserAccount>)
                : this(id, key, userName, 1, accountBalance, 1.0, frequentPlayerPoints,
                  BigDecimal(1.0), true, true, true, true,
                  true, true, notificationCount, 1, avatarUrl, true, 0, displayName, email, accounts)
}
