/*
 * Builds the fixed appname, version and format headers. It then appends one employee play header,
 * but only when the remote config is present and the app config enables it.
 */
package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.Header
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.minotia.model.frc.EmployeePlayConfig

/**
 * Generates the default request headers, plus the employee play item when it is enabled
 */
class EmployeePlayHeaders(
        private val frcFeatureFlagManager: FrcFeatureFlagManager,
        private val appConfigSystem: AppConfigSystem
) : (BaseDomain, Environment) -> List<Header> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<Header> {
        val headers: MutableList<Header> = mutableListOf()
        headers.add(Header("appname", "psxandroid"))
        headers.add(Header("version", "250261700"))
        headers.add(Header("format", "json"))

        // If the flag manager returns null, the extra header is skipped even when the app config
        // flag is on. The enabled flag is read from the store's current state on each call.
        frcFeatureFlagManager.get(
            EmployeePlayConfig::class.java,
            "EmployeePlayConfig"
        )?.let { config ->
            if (appConfigSystem.store.state.appConfig.isEmployeePlayEnabled) {
                // Key and value both come from the remote config, so this header's name is not
                // fixed here.
                headers.add(Header(config.queryItemKey, config.queryItemValue))
            }
        }

        return headers
    }

}
