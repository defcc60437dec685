/*
 * Returns a fixed identity base domain, independent of any config.
 */
package com.jalvolia.minotia.di

object IdentityBaseDomainCallback : () -> String {
    override fun invoke(): String {
        return "https://myaccount.company.example"
    }
}
