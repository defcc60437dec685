/*
 * Holds an optional redirect login token and login domain, both defaulting to null.
 */
package com.jalvolia.accountplatform.login.domain.model

data class DomainRedirect(
    val redirectLoginToken: String? = null,
    val loginDomain: String? = null,
)
