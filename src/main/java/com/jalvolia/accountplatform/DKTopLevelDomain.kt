/*
 * Top-level domains, mapping each region constant to its domain suffix.
 */
package com.jalvolia.accountplatform

enum class DKTopLevelDomain(val tld: String) {
    US("com"),
    UK("co.uk")
}
