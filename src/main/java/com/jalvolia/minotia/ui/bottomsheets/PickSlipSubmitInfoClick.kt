/*
 * Handles an info-icon tap by dispatching a tracking event and then an info dialog to the view
 * model's store, both shaped by arePayoutRangesEnabled. The o1_2 values are read on each call, so
 * the current draft group, packages and player count are used.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.o1_2
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import helpers.CollectionHelpersKt
import events.PickSlipFinalizeEvent
import dialogs.ErrorDialogState

internal class PickSlipSubmitInfoClick(
    private val viewModel: PickExperienceViewModel,
    private val arePayoutRangesEnabled: Boolean,
    private val draftGroupId: o1_2<Int>,
    private val payoutRangeConfig: PayoutRangeConfig?,
    private val estimatedPrizingDialogTitle: String?,
    private val estimatedDialogContent: Map<Int, String>?,
    private val payoutPackage: o1_2<List<PayoutPackage>>,
    private val selectedPlayers: o1_2<List<LineupPlayerDetails>>,
) : () -> Unit {
    override fun invoke() {
        // The item id is null when selectedKey has no entry in items; the action is the range-info
        // or plain info click.
        viewModel.store.dispatch.invoke(PickSlipFinalizeEvent(viewModel.store.state.selection.items.get(viewModel.store.state.selection.selectedKey)?.id, CollectionHelpersKt.selectedName(viewModel.store.state.selection.items, viewModel.store.state.selection.selectedKey), draftGroupId.value, eventAction = if (arePayoutRangesEnabled) PickSlipFinalizeEventAction.CLICK_ESTIMATED_PRIZING_RANGE_INFO_ICON else PickSlipFinalizeEventAction.CLICK_INFO_ICON))
        // With ranges on, title and message come from the averagePrizingRange dialog in
        // payoutRangeConfig, null if either is missing. Otherwise the message is keyed by the
        // contentKey of the first package whose pickCount equals the selected player count (3
        // players picks the pickCount-3 package), falling back to PayoutPackage() and then to an
        // empty string. isRangePrizingEnabled comes from the config, not the constructor flag; the
        // button sends the matching exit event.
        viewModel.store.dispatch.invoke(ErrorDialogState(DialogType.INFO, title = if (arePayoutRangesEnabled) payoutRangeConfig?.dialogs?.get("averagePrizingRange")?.title else estimatedPrizingDialogTitle, message = if (arePayoutRangesEnabled) payoutRangeConfig?.dialogs?.get("averagePrizingRange")?.message else estimatedDialogContent?.get((payoutPackage.value.firstOrNull { it.pickCount == selectedPlayers.value.size } ?: PayoutPackage()).contentKey) ?: "", screen = DialogScreen.PICKSLIP_SUBMIT, isRangePrizingEnabled = payoutRangeConfig?.arePayoutRangesEnabled, buttonClick = { viewModel.store.dispatch.invoke(PickSlipFinalizeEvent(viewModel.store.state.selection.items.get(viewModel.store.state.selection.selectedKey)?.id, CollectionHelpersKt.selectedName(viewModel.store.state.selection.items, viewModel.store.state.selection.selectedKey), draftGroupId.value, eventAction = if (arePayoutRangesEnabled) PickSlipFinalizeEventAction.CLICK_EXIT_AVERAGE_PRIZING_RANGE else PickSlipFinalizeEventAction.CLICK_EXIT_ESTIMATED_PAYOUT)) }))
    }
}
