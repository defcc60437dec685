/*
 * Predicate that ignores its state argument and compares against a tickerTime fixed at
 * construction.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

import androidx.compose.runtime.o1_2

class PickSlipReviewHasGameStarted(private val tickerTime: Long, private val startTime: o1_2<Long>) :
    Function1<PickExperienceState, Boolean> {
    override fun invoke(it: PickExperienceState): Boolean {
        // A result of zero or less means started. For example, 1000 minus 1200 gives -200, which
        // is true, and equal values also give true.
        return startTime.value - tickerTime <= 0
    }
}
