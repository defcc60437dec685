package com.jalvolia.accountplatform.contracts

/**
 * Unknown credential status.
 *
 * Carries the raw status value.
 */
class Unknown(val value: String) : CredentialStatus()
