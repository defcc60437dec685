/*
 * Handles the confirm click on the pick slip review dialog, picking one of three outcomes from the
 * dialog type held in shared Compose state. A cancelled draft group reloads filtered picks, clears
 * the loading flag and draft group, then navigates back. A partial-entry dialog with a positive
 * proposed amount builds lineup details from the players and current selections and places an
 * entry. Any other case only dismisses the dialog.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PlaceEntryAction
import a6.SetLineupDetails
import a6.SetPickSlipLoading
import a6.UserAccount
import a6.LoadFilteredPicksAction
import a6.ClearDraftGroupAction
import androidx.compose.runtime.MutableState
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerStatPick
import com.minotia.state.DialogType
import n7.DismissDialogAction
import p5.LineupPlayerEntry

class PickSlipReviewConfirmClick(
    private val viewModel: PickExperienceViewModel,
    private val onBackPressed: () -> Unit,
    private val proposedEntryAmount: MutableState<Double>,
    private val players: List<PlayerStatPick>,
    private val selectedPlayers: MutableState<Map<PlayerPickKey, LineupPlayerEntry>>,
    private val draftGroupId: MutableState<Int>,
    private val dialogTypeDelegate: MutableState<DialogType?>,
    private val userDelegate: MutableState<UserAccount?>
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(DismissDialogAction)
        if (dialogTypeDelegate.value == DialogType.DRAFTGROUP_CANCELLED) {
            viewModel.store.dispatch(
                LoadFilteredPicksAction(
                    viewModel.store.state.eventGamesDelegate.eventGroupId,
                    30
                )
            )
            viewModel.store.dispatch(SetPickSlipLoading(false))
            viewModel.store.dispatch(ClearDraftGroupAction)
            onBackPressed()
        } else if (proposedEntryAmount.value > 0 && dialogTypeDelegate.value == DialogType.PARTIAL_ENTRY) {
            val lineupPlayerDetails = buildLineupPlayerDetails(players, selectedPlayers.value)
            // The lineup details are stored before PlaceEntryAction is dispatched, and the same
            // list supplies the draftable ids sent with the entry.
            viewModel.store.dispatch(SetLineupDetails(lineupPlayerDetails))
            viewModel.store.dispatch(
                PlaceEntryAction(
                    draftGroupId.value,
                    proposedEntryAmount.value.toBigDecimal(),
                    userDelegate.value,
                    lineupPlayerDetails.map { it.draftableId }
                )
            )
        }
    }
}
