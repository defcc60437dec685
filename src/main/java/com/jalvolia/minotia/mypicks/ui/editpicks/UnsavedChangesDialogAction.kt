/*
 * Handler for leaving edit picks from the unsaved changes dialog.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import actions.CloseEditPicks
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class UnsavedChangesDialogAction(
    private val pickExperienceViewModel: PickExperienceViewModel,
    private val onBackPressed: () -> Unit,
    private val reopenSweatExperience: () -> Unit,
) : () -> Unit {
    /**
     * First tells the pick experience store to cancel closing edit picks, then runs the back
     * callback, then reopens the sweat experience; the cancel reaches the store before navigation
     * starts.
     */
    override fun invoke() {
        pickExperienceViewModel.store.dispatch(CloseEditPicks.Cancel)
        onBackPressed()
        reopenSweatExperience()
    }
}
