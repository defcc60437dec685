/*
 * Turns the markets feed's change id into a direction, then maps that direction to the arrow icon
 * and label the UI shows. NONE means neither is shown.
 */
package com.jalvolia.minotia.common.model.market

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalvolia.minotia.R

/**
 * How a market's target value last moved; [id] is the change id the markets feed sends.
 */
enum class TargetValueChange(val id: String) {
    INCREASE("increase"),
    DECREASE("decrease"),
    NONE("none");

    /**
     * Matching is exact and case-sensitive: "increase" gives INCREASE, but "Increase" or null
     * gives NONE.
     */
    companion object {
        /** The change with this id; NONE for a missing or unknown id. */
        fun fromId(id: String?): TargetValueChange = entries.firstOrNull { it.id == id } ?: NONE

        /** The arrow shown beside a moved line, or null when it did not move. */
        @DrawableRes
        fun arrowIconFor(change: TargetValueChange): Int? = when (change) {
            // These when expressions must be exhaustive, so a new entry will not compile until it
            // gets an arrow here and a label below.
            INCREASE -> R.drawable.ic_target_value_increase
            DECREASE -> R.drawable.ic_target_value_decrease
            NONE -> null
        }

        /** The label shown under a moved line, or null when it did not move. */
        @StringRes
        fun getStringResource(change: TargetValueChange): Int? = when (change) {
            INCREASE -> R.string.target_value_increase
            DECREASE -> R.string.target_value_decrease
            NONE -> null
        }
    }
}
