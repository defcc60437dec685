/*
 * Dismisses the current dialog and, only when that dialog is a cancelled-draft-group notice,
 * reloads the upcoming tab without preselecting a draft group and closes the sheet.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import actions.LoadAction3
import androidx.compose.runtime.State
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.state.DialogType
import dialog.DismissDialogAction

private class DraftGroupCancelledClose(
    private val viewModel: MyPicksViewModel,
    private val onCloseSheet: () -> Unit,
    private val dialogType: State<DialogType>,
) : () -> Unit {
    override fun invoke(): Unit {
        viewModel.store.dispatch.invoke(DismissDialogAction)
        // Any other dialog type ends after the dismiss.
        if (dialogType.value == DialogType.DRAFTGROUP_CANCELLED) {
            viewModel.store.dispatch.invoke(LoadAction3(selectedTab = MyPicksTab.UPCOMING, preselectDraftGroupId = false))
            onCloseSheet.invoke()
        }
    }
}
