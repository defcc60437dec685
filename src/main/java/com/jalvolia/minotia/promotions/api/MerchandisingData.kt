/*
 * Groups a promotion's display text, image strings and flags, with a separate description and
 * terms for logged-out users.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

/**
 * Strings default to empty and flags to false, but the seven nullable fields have no default and
 * must always be passed, even as null.
 */
@Keep
data class MerchandisingData(
    val promotionHeadline: String = "",
    val promotionDescription: String = "",
    val promotionImage: String = "",
    val promotionBackgroundImage: String = "",
    val autoRefreshBackgroundImage: Boolean = false,
    val promotionDetailsImage: String = "",
    val promotionSubHeadline: String = "",
    val terms: String?,
    val termsHighlights: String?,
    val displayToLoggedOutUsers: Boolean = false,
    val loggedOutDescription: String = "",
    val additionalDetail: String?,
    val loggedOutTerms: String?,
    val useInformedOptIn: Boolean = false,
    val crowdsourcedDetails: CrowdSourcedDetails?,
    val gamifiedDetails: GamifiedDetails?,
    val inlineDetails: InlineDetails?,
)
