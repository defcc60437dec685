/*
 * Holds query parameter names and a fallback site-experience code. The default name list comes
 * from LineupValidityUtils.singletonList, so it cannot be changed.
 */
package com.minotia.webview

import androidx.annotation.Keep
import java.util.Collections as LineupValidityUtils

@Keep
data class SiteExperienceConfig(
    val siteExperienceQueryItemNames: List<String> = LineupValidityUtils.singletonList("intendedSiteExp"),
    val defaultSiteExperience: String = "US-PSX"
)
