/*
 * Lists the promo content kinds, each paired with a fixed string value.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.domain.model

enum class ContentType(val value: String) {
    NONE("None"),
    BONUS_OFFER("BonusOffer")
}
