/*
 * Selector that returns the contest's allPlayers from a PickExperienceState.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewAllPlayers : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.contest.allPlayers
}
