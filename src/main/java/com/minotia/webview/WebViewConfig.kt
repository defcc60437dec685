/*
 * Bundles four web view configuration sections into one value, each defaulting to its no-argument
 * constructor.
 */
package com.minotia.webview

import androidx.annotation.Keep

@Keep
data class WebViewConfig(
    val siteExperienceConfig: SiteExperienceConfig = SiteExperienceConfig(),
    val knownLinks: KnownLinks = KnownLinks(),
    val embeddedConfig: EmbeddedConfig = EmbeddedConfig(),
    val appLinkConfig: AppLinkConfig = AppLinkConfig(),
)
