package com.jalvolia.minotia.di

import basedomain.BaseDomainConfig

class MinoTiaBaseDomainCallback(
    private val baseDomainConfig: BaseDomainConfig
) : () -> String {
    override fun invoke(): String {
        // Read on every call, so the current MinoTia domain is always used.
        return baseDomainConfig.minoTiaBaseDomain
    }
}
