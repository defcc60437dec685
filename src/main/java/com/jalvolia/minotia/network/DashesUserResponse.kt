/*
 * Holds a user record, which UserService returns from logout. Every property has a non-null
 * default, so missing values become zero, empty text or an empty list.
 */
package com.jalvolia.minotia.network

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * Keep stops code shrinking from removing or renaming this class and its properties.
 */
@Keep
data class DashesUserResponse(
    val userId: Long = 0L,
    val userKey: String = "",
    val username: String = "",
    val displayName: String = "",
    val emailAddress: String = "",
    val localeId: Int = 0,
    val avatarUrl: String = "",
    val accountBalance: BigDecimal = BigDecimal.ZERO,
    val profileAvatarUrl: String = "",
    val frequentPlayerPoints: Int = 0,
    val notificationCount: Int = 0,
    val accounts: List<Account> = emptyList()
)
