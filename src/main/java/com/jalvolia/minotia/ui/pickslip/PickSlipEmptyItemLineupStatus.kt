/*
 * Maps the pick state to the status of its first lineup summary. It falls back to NO_PLAYERS when
 * there is no first summary.
 */
package com.jalvolia.minotia.ui.pickslip

import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import pickexperience.PickExperienceState

private class PickSlipEmptyItemLineupStatus : (PickExperienceState) -> ValidLineupSummaryStatus {
    override fun invoke(state: PickExperienceState) = state.lineup.summaries.firstOrNull()
        ?: ValidLineupSummaryStatus.NO_PLAYERS
}
