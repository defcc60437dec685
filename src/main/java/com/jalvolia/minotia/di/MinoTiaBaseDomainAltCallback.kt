package com.jalvolia.minotia.di

import com.jalvolia.minotia.di.BaseDomainConfig

class MinoTiaBaseDomainAltCallback(
    private val baseDomainConfig: BaseDomainConfig
) : () -> String {
    override fun invoke(): String {
        // Read on every call, so changes to the alternate MinoTia domain apply immediately.
        return baseDomainConfig.minoTiaBaseDomainAlt
    }
}
