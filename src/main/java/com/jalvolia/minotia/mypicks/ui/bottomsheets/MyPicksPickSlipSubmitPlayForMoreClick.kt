/*
 * Handles the play-for-more contest breakdown tap by dispatching a tracking action, then a
 * navigation action for the play-for-more contest type, and finally calling the supplied
 * navigation callback.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import com.jalvolia.minotia.mypicks.redux.tracking.PlayForMoreEventAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.minotia.ui.totalcontests.TotalContestType
import playformore.PlayForMoreClickAction
import totalcontests.TotalContestsNavigateAction

/**
 * Callback that logs the contest breakdown click, selects the play-for-more contest type and navigates to the total
 * contests screen.
 */
internal class MyPicksPickSlipSubmitPlayForMoreClick(
    private val viewModel: MyPicksViewModel,
    private val onNavigateTotalContests: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(
            PlayForMoreClickAction(
                subArea = EventSubArea.FINALIZE_AND_SUBMIT,
                eventAction = PlayForMoreEventAction.CLICK_VIEW_CONTEST_BREAKDOWN
            )
        )

        // The second argument is passed as null, and this action is dispatched before the callback
        // runs.
        viewModel.store.dispatch(
            TotalContestsNavigateAction(
                totalContestType = TotalContestType.PLAY_FOR_MORE,
                null
            )
        )

        // Runs last, after both actions have been dispatched.
        onNavigateTotalContests()
    }
}
