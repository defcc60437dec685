/*
 * A CredentialStatus subtype with no state, so its type alone marks the case.
 */
package com.jalvolia.accountplatform.contracts

class NewAccount : CredentialStatus()
