/*
 * Describes one API host as a networking-library base domain.
 */
package com.jalvolia.accountplatform.core.networking

import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Header

/**
 * The operator's [apiSubDomain] host in every environment, with the JSON headers on each request.
 */
class DefaultAccountPlatformNetworking(
    appInfo: APAppInfo,
    deviceInfo: APDeviceInfo,
    private val apiSubDomain: SubDomain = SubDomain.API,
    override val environment: APNetworkingEnvironment = APNetworkingEnvironment(),
) : AccountPlatformNetworking {

    /**
     * The id is "accountplatform-" plus the host, so "accountplatform-api" by default. Each
     * environment maps to a lambda, so the URL and any backend override are read when the library
     * asks, not when the domain is built. The headers ignore both arguments and are the same for
     * every call.
     */
    override fun getBaseDomain(operator: APOperator, siteExperience: String): BaseDomain =
        BaseDomain(
            id = "accountplatform-${apiSubDomain.host}",
            environments = APEnvironment.entries.associate { apEnvironment ->
                environment.environment(apEnvironment) to { environment.baseUrl(operator, apEnvironment, apiSubDomain) }
            },
            defaultHeaders = { _, _ ->
                listOf(
                    Header("Accept", "application/json"),
                    Header("Content-Type", "application/json;charset=utf-8"),
                )
            },
        )
}
