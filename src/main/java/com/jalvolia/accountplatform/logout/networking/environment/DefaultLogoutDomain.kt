/*
 * Builds the networking BaseDomain for logout calls from the app and device info. getBaseDomain
 * asks the single LogoutEnvironment for the Prod, PreProd and Test entries of an operator, then
 * adds default query parameters and headers. getLogoutEnvironment hands out that same instance, so
 * environment selection and the domain's URLs come from one source.
 */
package com.jalvolia.accountplatform.logout.networking.environment

import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.NetworkParam

class DefaultLogoutDomain(
    private val appInfo: APAppInfo,
    private val deviceInfo: APDeviceInfo
): LogoutDomain {
    private val environment: LogoutEnvironment = LogoutEnvironment()

    override fun getBaseDomain(operator: APOperator): BaseDomain {
        val env = mapOf(
            environment(APEnvironment.PROD, operator),
            environment(APEnvironment.PREPROD, operator),
            environment(APEnvironment.TEST, operator),
        )

        return BaseDomain(
            id = "logout-ap-sdk",
            environments = env,
            defaultQueryParams = getDefaultQueryParams(),
            defaultHeaders = getDefaultHeaders(appInfo, deviceInfo),
        )
    }

    override fun getLogoutEnvironment(): LogoutEnvironment = environment

    private fun getDefaultQueryParams(): (BaseDomain, Environment) -> List<NetworkParam> =
        { _, _ ->
            listOf(
                NetworkParam(key = "format", value = "json"),
            )
        }

    /**
     * The lambda ignores both arguments, so every request gets the same three headers. User-Agent
     * has the shape name/version (systemName; deviceModel; Android systemVersion).
     */
    private fun getDefaultHeaders(
        appInfo: APAppInfo,
        deviceInfo: APDeviceInfo
    ): (BaseDomain, Environment) -> List<NetworkParam> =
        { _, _ ->
            listOf(
                NetworkParam(
                    key = "User-Agent",
                    value = "${appInfo.name}/${appInfo.version} " +
                        "(${deviceInfo.systemName}; ${deviceInfo.deviceModel}; " +
                        "Android ${deviceInfo.systemVersion})"
                ),
                NetworkParam(key = "Content-Type", value = "application/json;charset=utf-8"),
                NetworkParam(key = "Accept", value = "application/json")
            )

        }
}
