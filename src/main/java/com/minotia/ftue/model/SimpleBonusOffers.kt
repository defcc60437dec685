/*
 * Describes one bonus offer by id, several copy texts, legal text, a legal-text display flag, a
 * priority and string metadata. Every field is nullable.
 */
package com.minotia.ftue.model

import androidx.annotation.Keep

@Keep
data class SimpleBonusOffers(
    val bonusOfferId: Int?,
    val offerCopy: String?,
    val shortOfferCopy: String?,
    val offerRedeemedCopy: String?,
    val legalText: String?,
    val forceShouldShowLegalText: Boolean?,
    val priority: Int?,
    val displayMetadata: Map<String, String>?
)
