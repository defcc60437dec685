/*
 * Selector that returns the lineup's lineupStatuses from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewLineupStatuses : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.lineup.lineupStatuses
}
