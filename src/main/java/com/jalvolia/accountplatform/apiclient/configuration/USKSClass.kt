/*
 * Site experience settings for one region: responsible-gaming text plus optional easy-login values
 * that default to null.
 */
package com.jalvolia.accountplatform.apiclient.configuration

data class USKSClass(
    val responsibleGamingText: String,
    override val nativeEasyLogin: NativeEasyLogin? = null,
    override val nativeEasyLoginDisabled: Boolean? = null
) : SiteExperienceType
