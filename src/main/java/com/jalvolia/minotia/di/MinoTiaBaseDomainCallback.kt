package com.jalvolia.minotia.di

import com.jalvolia.minotia.di.BaseDomainConfig

class MinoTiaBaseDomainCallback(
    private val baseDomainConfig: BaseDomainConfig
) : () -> String {
    override fun invoke(): String {
        // Read on every call, so the current MinoTia domain is always used.
        return baseDomainConfig.minoTiaBaseDomain
    }
}
