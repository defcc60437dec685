package com.jalvolia.accountplatform.contracts

/**
 * Credentials have been requested from the user
 */
class Requested : CredentialStatus()
