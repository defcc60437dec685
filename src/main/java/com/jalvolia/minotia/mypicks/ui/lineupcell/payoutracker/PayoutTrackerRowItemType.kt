/*
 * Selects the pill tint used by MultiplierTextComposable: multiplier or bonus.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker

internal enum class PayoutTrackerRowItemType {
    MULTIPLIER,
    BONUS
}
