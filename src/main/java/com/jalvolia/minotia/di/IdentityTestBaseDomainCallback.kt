/*
 * Returns a fixed test identity base domain, with no config lookup.
 */
package com.jalvolia.minotia.di

object IdentityTestBaseDomainCallback : () -> String {
    override fun invoke(): String {
        return "https://myaccount.companytest.example"
    }
}
