/*
 * Returns the primary MVC base domain, read from the config each call.
 */
package com.jalvolia.minotia.di

import com.jalvolia.minotia.di.BaseDomainConfig

class MvcBaseDomainCallback(
    private val baseDomainConfig: BaseDomainConfig
) : () -> String {
    override fun invoke(): String {
        return baseDomainConfig.mvcBaseDomain
    }
}
