/*
 * Ties each kind of promotional pick to a fixed numeric id, starting at 1.
 */
package com.jalvolia.minotia.common.util

/**
 * The kinds of promotional pick, by the promotion type id pickables carry: a gimme, a line moved
 * in the user's favour, and a boosted multiplier.
 */
enum class PromotionalType(val promotionalTypeId: Int) {
    GIMME(1),
    ALTERED_PROJECTION_LINE(2),
    BOOSTED_MULTIPLIER(3),
}
