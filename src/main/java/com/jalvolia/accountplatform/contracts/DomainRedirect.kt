/*
 * Holds the token and domain for a login redirect returned in LoginResponseV4.
 */
package com.jalvolia.accountplatform.contracts

data class DomainRedirect (
  val redirectLoginToken: String? = null,
  val loginDomain: String? = null
)
