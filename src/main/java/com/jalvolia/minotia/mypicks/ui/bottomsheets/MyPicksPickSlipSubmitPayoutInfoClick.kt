/*
 * Handles a tap on the payout info icon in two dispatches: first a tracking action for the
 * selected league and draft group, then an info dialog state. When payout ranges are enabled, the
 * dialog text comes from the config's range dialog. Otherwise, it uses the estimated-prizing title
 * and a body chosen by the current pick count.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.runtime.State
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import dialog.ErrorDialogState
import leagues.leagueName
import pickslip.PickSlipFinalizeReduxAction

/**
 * Callback that logs the finalize event action and opens the payout info dialog.
 */
internal class MyPicksPickSlipSubmitPayoutInfoClick(
    private val viewModel: MyPicksViewModel,
    private val payoutRangeConfig: PayoutRangeConfig?,
    private val estimatedPrizingDialogTitle: String?,
    private val estimatedDialogContent: Map<Int, String>?,
    private val payoutPackage: State<List<PayoutPackage>>,
    private val draftGroupId: State<Int?>,
    private val selectedPlayers: State<List<LineupPlayerDetails>>
) : () -> Unit {
    override fun invoke() {
        // League id and name both come from the store's selected league id; the id is null when
        // that league is missing from the map.
        viewModel.store.dispatch(
            PickSlipFinalizeReduxAction(
                leagueId = viewModel.store.state.leagues[viewModel.store.state.selectedLeagueId]?.id,
                leagueName = viewModel.store.state.leagues.leagueName(viewModel.store.state.selectedLeagueId),
                draftGroupId = draftGroupId.value,
                eventAction = PickSlipFinalizeEventAction.CLICK_INFO_ICON
            )
        )
        // hasEstimatedPayouts mirrors arePayoutRangesEnabled and is null when no config was given.
        viewModel.store.dispatch(
            ErrorDialogState(
                dialogType = DialogType.INFO,
                title = if (payoutRangeConfig?.arePayoutRangesEnabled == true) {
                    payoutRangeConfig.dialogs["averagePrizingRange"]?.title
                } else {
                    estimatedPrizingDialogTitle
                },
                body = if (payoutRangeConfig?.arePayoutRangesEnabled == true) {
                    payoutRangeConfig.dialogs["averagePrizingRange"]?.message
                } else if (estimatedDialogContent != null) {
                    // Uses the first package whose pickCount equals the selected player count, so
                    // three players pick the package with pickCount 3; with no match, a
                    // default-constructed PayoutPackage supplies the key, and a missing map entry
                    // gives an empty body.
                    estimatedDialogContent[
                        (payoutPackage.value.firstOrNull {
                            it.pickCount == selectedPlayers.value.size
                        } ?: PayoutPackage()).payoutKey
                    ] ?: ""
                } else {
                    ""
                },
                screen = DialogScreen.PICKSLIP_SUBMIT,
                hasEstimatedPayouts = payoutRangeConfig?.let { it.arePayoutRangesEnabled }
            )
        )
    }
}
