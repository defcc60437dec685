/*
 * Turns a product config network response into the domain ProductConfig for one site experience,
 * so callers always get a non-null value. Nested easy-login and URL responses are converted by the
 * two helper mappers on the way.
 */
package com.jalvolia.accountplatform.productconfig.data.mapper

import com.jalvolia.accountplatform.productconfig.data.api.contract.NativeEasyLoginResponse
import com.jalvolia.accountplatform.productconfig.data.api.contract.ProductConfigResponse
import com.jalvolia.accountplatform.productconfig.data.api.contract.ProductConfigUrlResponse
import com.jalvolia.accountplatform.productconfig.domain.model.NativeEasyLogin
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfig
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfigUrl

fun NativeEasyLoginResponse.toNativeEasyLogin() = NativeEasyLogin(
    thresholdBeforeEasyLoginDisabledInHours = thresholdBeforeEasyLoginDisabledInHours,
    thresholdBeforeFullLoginRequiredInDays = thresholdBeforeFullLoginRequiredInDays,
    enabledForFreshAppOpen = enabledForFreshAppOpen,
    easyLoginDisabledMessage = easyLoginDisabledMessage
)

fun ProductConfigResponse.toProductConfig(siteExperience: String): ProductConfig {
    // Lookup order is the requested siteExperience key, then the "default" key, then an empty
    // config. For example, a key missing from the map with a "default" entry present yields the
    // default entry's settings.
    return siteExperienceConfig[siteExperience]?.let {
        ProductConfig(
            nativeEasyLogin = it.nativeEasyLogin?.toNativeEasyLogin(),
            nativeEasyLoginDisabled = it.nativeEasyLoginDisabled ?: false,
            urls = it.urls?.map { it.toProductConfigUrl() } ?: emptyList(),
        )
    } ?: siteExperienceConfig["default"]?.let {
        ProductConfig(
            nativeEasyLogin = it.nativeEasyLogin?.toNativeEasyLogin(),
            nativeEasyLoginDisabled = it.nativeEasyLoginDisabled ?: false,
            urls = it.urls?.map { it.toProductConfigUrl() } ?: emptyList()
        )
    } ?: ProductConfig(
        nativeEasyLogin = null,
        nativeEasyLoginDisabled = false,
        urls = emptyList()
    )
}

private fun ProductConfigUrlResponse.toProductConfigUrl() = ProductConfigUrl(
    type = type,
    path = path,
    experimentPath = experimentPath
)
