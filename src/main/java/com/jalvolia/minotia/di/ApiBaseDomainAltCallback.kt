/*
 * Returns the alternate API base domain, read from the config on each call.
 */
package com.jalvolia.minotia.di

import com.jalvolia.minotia.di.BaseDomainConfig

class ApiBaseDomainAltCallback(
    private val baseDomainConfig: BaseDomainConfig
) : () -> String {
    override fun invoke(): String {
        return baseDomainConfig.apiBaseDomainAlt
    }
}
