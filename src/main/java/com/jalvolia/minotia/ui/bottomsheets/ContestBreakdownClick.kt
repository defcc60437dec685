/*
 * Turns a tap on the contest breakdown button into two steps in order: a pick slip finalize event
 * tagged with the contest breakdown click action is dispatched to the view model's store, then the
 * callback that shows the breakdown runs.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.State
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import events.PickSlipFinalizeEvent
import tracking.entryLabelForTracking

internal class ContestBreakdownClick(
    private val draftGroupId: State<Int?>,
    private val viewModel: PickExperienceViewModel,
    private val viewContestBreakDown: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // League id comes from the entry under the selected key in the league map and is null when
        // that key has no league; the draft group id is read from its State at tap time, not when
        // this object was built.
        viewModel.store.dispatch(
            PickSlipFinalizeEvent(
                leagueId = viewModel.store.state.leagueSelection.leagues[
                    viewModel.store.state.leagueSelection.selectedKey
                ]?.leagueId,
                entryLabel = entryLabelForTracking(
                    viewModel.store.state.leagueSelection.leagues,
                    viewModel.store.state.leagueSelection.selectedKey,
                ),
                draftGroupId = draftGroupId.value,
                action = PickSlipFinalizeEventAction.CLICK_CONTEST_BREAKDOWN,
            ),
        )
        viewContestBreakDown()
    }
}
