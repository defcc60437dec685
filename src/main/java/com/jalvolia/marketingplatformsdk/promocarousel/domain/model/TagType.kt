/*
 * Lists the promo tag kinds, each carrying an integer icon id.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.domain.model

enum class TagType(val iconId: Int) {
    NONE(0),
    REWARD_CLAIMED(2),
    OPTED_IN(3)
}
