/*
 * Click handler for the "got it" button on the contest fill rate error modal. Each call reads the
 * current pick group id from the held state and dispatches a CLICK tracking event through the view
 * model's store. The event is tagged with the CONTEST_FILL_RATE_MODAL sub-area.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.M0_2
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceClickEvent
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceEventAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea

    internal class PickExperienceComposable_13_1 (
        private val viewModel: PickExperienceViewModel,
        private val pickGroupIdFromState: M0_2<Int>
    ) : () -> Unit {
        override fun invoke() {
            // The group id is read through pickGroupIdFromState.value inside invoke, not at
            // construction, so the event carries the value at click time.
            viewModel.let { viewModel ->
                viewModel.store.dispatcher(
                    PickExperienceClickEvent(
                        action = PickExperienceEventAction.CLICK_CONTEST_FILL_RATE_ERROR_GOT_IT,
                        actionType = ActionType.CLICK,
                        eventPickGroupId = pickGroupIdFromState.value,
                        subArea = EventSubArea.CONTEST_FILL_RATE_MODAL
                    )
                )
            }
        }
    }
