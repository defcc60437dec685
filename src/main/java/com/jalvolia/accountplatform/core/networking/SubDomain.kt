/*
 * The host label a service's base URL starts with, such as api.
 */
package com.jalvolia.accountplatform.core.networking

/** The host under an operator's domain that a service is served from. */
enum class SubDomain(val host: String) {
    API("api"),
    WWW("www"),
}
