/*
 * Holds landing page settings: an enabled flag, copy texts and optional image URLs. Every field
 * has a default, so an instance can be built with no arguments and starts disabled.
 */
package com.minotia.ftue.model

import androidx.annotation.Keep

@Keep
data class LandingPageConfig(
    val isEnabled: Boolean = false,
    val noOfferCopy: String = "",
    val continueButtonCopy: String = "",
    val bgImageUrl: String? = null,
    val mainImageUrl: String? = null,
    val logoImageUrl: String? = null,
    val overrideOfferCopy: String? = null
)
