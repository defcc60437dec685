/*
 * Click handler for the contest fill rate modal: when invoked it records a tracking click event
 * tagged CLICK_CONTEST_FILL_RATE_ERROR_EXIT with the draft group id.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State
import com.jalvolia.minotia.tracking.PickExperienceClickEvent
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

private class ContestFillRateExitAction(
    private val draftGroupIdFromStateDelegate: State<Int>,
    private val viewModel: PickExperienceViewModel
) :
    Function0<Unit> {
    override operator fun invoke() {
        // dispatch() returns a function that is then called with the event, and draftGroupIdOf
        // runs on every invoke from the held State rather than a stored Int.
        viewModel.store.dispatch()(
            PickExperienceClickEvent(
                PickExperienceEventAction.CLICK_CONTEST_FILL_RATE_ERROR_EXIT,
                ActionType.CLICK,
                EventSubArea.CONTEST_FILL_RATE_MODAL, draftGroupIdOf(draftGroupIdFromStateDelegate)
            )
        )
    }
}
