/*
 * Twin of the exit action for the same modal, differing only in sending
 * CLICK_CONTEST_FILL_RATE_ERROR_GOT_IT as the event action.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State
import com.jalvolia.minotia.tracking.PickExperienceClickEvent
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

private class ContestFillRateGotItAction(
    private val draftGroupIdFromStateDelegate: State<Int>,
    private val viewModel: PickExperienceViewModel,
) :
    Function0<Unit> {
    override operator fun invoke() {
        // The id comes from draftGroupIdOf on the held State at click time, and the event goes to
        // the function that the store's dispatch() returns.
        viewModel.store.dispatch()(
            PickExperienceClickEvent(
                PickExperienceEventAction.CLICK_CONTEST_FILL_RATE_ERROR_GOT_IT,
                ActionType.CLICK,
                EventSubArea.CONTEST_FILL_RATE_MODAL,  draftGroupIdOf(draftGroupIdFromStateDelegate)
            )
        )
    }
}
