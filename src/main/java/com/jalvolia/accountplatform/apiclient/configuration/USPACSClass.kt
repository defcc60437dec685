/*
 * Site experience settings for one region that add a list of time reminder options to the
 * responsible-gaming text and easy-login values.
 */
package com.jalvolia.accountplatform.apiclient.configuration

data class USPACSClass(
    val responsibleGamingText: String,
    val timeReminderOptions: List<Int>,
    override val nativeEasyLogin: NativeEasyLogin? = null,
    override val nativeEasyLoginDisabled: Boolean? = null
) : SiteExperienceType
