package com.jalvolia.accountplatform.contracts

/**
 * Describes the current status of login.
 */
open class LoginStatus
