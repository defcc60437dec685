package com.jalvolia.accountplatform.logout

import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking
import com.jalvolia.accountplatform.logout.managers.LogoutUxManager

/**
 * Configuration object for setting up logout module
 *
 * [logoutUxManager] Manager for the logout UX.
 * [logoutDomain] Optional networking for logout, null by default.
 */
data class LogoutConfig(
    val logoutUxManager: LogoutUxManager,
    val logoutDomain: AccountPlatformNetworking? = null,
)
