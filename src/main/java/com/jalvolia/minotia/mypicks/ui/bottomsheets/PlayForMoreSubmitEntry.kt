/*
 * Confirms a dialog on the picks sheet. It always dismisses the dialog first and then acts on the
 * dialog type. A partial-entry dialog with a positive proposed amount submits the entry, and a
 * cancelled-draft-group dialog reloads the upcoming tab and closes the sheet.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import actions.LoadAction3
import actions.SubmitEntryAction
import androidx.compose.runtime.State
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.model.LineupPlayerDetails
import com.minotia.state.DialogType
import dialog.DismissDialogAction
import java.math.BigDecimal

private class PlayForMoreSubmitEntry(
    private val viewModel: MyPicksViewModel,
    private val onCloseSheet: () -> Unit,
    private val proposedEntryAmount: State<Double>,
    private val dialogType: State<DialogType>,
    private val draftGroupId: State<Int>,
    private val lineup: State<List<LineupPlayerDetails>>,
) : () -> Unit {
    override fun invoke(): Unit {
        viewModel.store.dispatch.invoke(DismissDialogAction)
        // A zero or negative proposed amount skips submission, even for a partial entry.
        if (proposedEntryAmount.value > 0.0 && dialogType.value == DialogType.PARTIAL_ENTRY) {
            viewModel.store.dispatch.invoke(
                SubmitEntryAction(
                    draftGroupId = draftGroupId.value,
                    entryPriceNumber = BigDecimal(proposedEntryAmount.value.toString()),
                    draftableIds = lineup.value.map { it.draftableId }
                )
            )
        }
        // This check is independent of the one above. The two dialog types differ, so at most one
        // of the branches runs.
        if (dialogType.value == DialogType.DRAFTGROUP_CANCELLED) {
            viewModel.store.dispatch.invoke(LoadAction3(selectedTab = MyPicksTab.UPCOMING, preselectDraftGroupId = false))
            onCloseSheet.invoke()
        }
    }
}
