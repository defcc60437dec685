/*
 * Selector that derives one lineup status from the lineup's lineupStatuses through r_2.H0. It
 * falls back to NO_PLAYERS when that call yields null.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus

import kotlin.collections.r_2

object PickSlipReviewLineupStatus : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) =
        r_2.H0(state.lineup.lineupStatuses) ?: ValidLineupSummaryStatus.NO_PLAYERS
}
