package com.jalvolia.accountplatform.contracts

/**
 * Reset password has been requested.
 */
class PasswordReset : CredentialStatus()
