/*
 * Maps site-experience keys to per-experience display settings, mostly optional format strings and
 * texts. The companion defines brace-wrapped token constants alongside these settings.
 */
package com.jalvolia.minotia.siteexp.frc

import androidx.annotation.Keep

@Keep
data class SiteExperienceConfig(
    val settingsBySiteExperience: Map<String, SiteExperienceSettings> = default,
) {

    /**
     * Every field is optional except downloadAppLink, which falls back to an empty string instead
     * of null.
     */
    data class SiteExperienceSettings(
        val timeZone: String? = null,
        val currentTimeFormat: String? = null,
        val durationFormat: String? = null,
        val lastLoginFormat: String? = null,
        val loggedInProfileDisplayFormat: String? = null,
        val responsibleGamingText: String? = null,
        val loginToastFormat: String? = null,
        val downloadAppLink: String = ""
    )

    companion object {
        /**
         * This map is the constructor default, so a config built without arguments gets exactly
         * these two keys.
         */
        private val default = mapOf(
            "US-CT-PSX" to connecticut.PickExperienceSystem.settings,
            "CA-PSX" to canada.PickExperienceSystem.settings
        )

        /**
         * The value of each token includes its braces.
         */
        const val CURRENT_TIME = "{CURRENT_TIME}"
        const val DAYS = "{DAYS}"
        const val HOURS = "{HOURS}"
        const val MINUTES = "{MINUTES}"
        const val DURATION = "{DURATION}"
        const val LAST_LOGIN = "{LAST_LOGIN}"
    }
}
