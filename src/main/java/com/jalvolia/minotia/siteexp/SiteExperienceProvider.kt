/*
 * Supplies the current site experience both as a plain value and as a StateFlow that others can
 * observe. getSite returns that same value unless an implementation overrides it.
 */
package com.jalvolia.minotia.siteexp

import kotlinx.coroutines.flow.StateFlow

/** The site experience the app runs in (e.g. `US-PSX`, `CA-PSX`), sent with requests and events. */
interface SiteExperienceProvider {
    val siteExperience: String

    fun isCaPsx(): Boolean

    fun getSiteExpFlow(): StateFlow<String>

    /** The request headers' name for [siteExperience]. */
    fun getSite(): String = siteExperience
}
