/*
 * Handles the continue click on the play-for-more sheet. It first sends the user toward pick
 * review, then records the click with the added amount and the lineup's draftable ids. How the
 * user is routed depends on the employee-play flag, but the tracking dispatch runs in both cases.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.runtime.State
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.mypicks.redux.tracking.PlayForMoreEventAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.model.LineupPlayerDetails
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreClickAction

internal class PlayForMoreContinue(
    private val isEmployeePlayEnabled: State<Boolean>,
    private val myPicksReviewAction: () -> Unit,
    private val viewModel: MyPicksViewModel,
    private val addedEntryAmount: State<Double>,
    private val lineup: State<List<LineupPlayerDetails>>,
) : () -> Unit {
    override fun invoke(): Unit {
        // With employee play on, the review callback runs directly. Otherwise the core flow starts
        // for MY_PICKS_REVIEW and asks for both the view and the entry permission.
        if (isEmployeePlayEnabled.value) {
            myPicksReviewAction.invoke()
        } else {
            viewModel.environment.startCoreFlow(
                setOf(MinoTiaPermissions.ViewMinoTia, MinoTiaPermissions.AllowMinoTiaEntry),
                CoreFlow.MY_PICKS_REVIEW
            )
        }
        // totalAmount and entryAmount carry the same added amount, one as its Double string (5.0
        // becomes "5.0") and one as a number. lineupId is read from store state at click time.
        viewModel.store.dispatch.invoke(
            PlayForMoreClickAction(
                eventAction = PlayForMoreEventAction.CLICK_CONTINUE,
                totalAmount = addedEntryAmount.value.toString(),
                entryAmount = addedEntryAmount.value,
                lineupId = viewModel.store.state.playForMore.lineupId,
                selectedDraftableIds = lineup.value.map { it.draftableId }
            )
        )
    }
}
