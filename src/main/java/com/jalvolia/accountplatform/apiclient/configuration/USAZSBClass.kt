/*
 * Site experience settings for one region: responsible-gaming text plus optional easy-login values
 * from the shared contract.
 */
package com.jalvolia.accountplatform.apiclient.configuration

data class USAZSBClass(
    val responsibleGamingText: String,
    override val nativeEasyLogin: NativeEasyLogin? = null,
    override val nativeEasyLoginDisabled: Boolean? = null
) : SiteExperienceType
