/*
 * Exposes a selector returning the lineup summary's selected players, possibly null, from the pick
 * experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitLineUpSummarySelectedPlayers : Function1<PickExperienceState, List<Any?>?> {
    override fun invoke(state: PickExperienceState): List<Any?>? = state.lineupSummary.selectedPlayers
}
