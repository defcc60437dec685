/*
 * Builds the empty-item click callback, which reports the click and then hands control to the
 * caller. It reads the current experience type from the store to choose the event. The home screen
 * dispatches its add-players event, and other types dispatch a tracking event with the add-players
 * action.
 */
package com.jalvolia.minotia.ui.pickslip

import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.HomeScreenAddPlayersEvent
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

private class PickSlipEmptyItemClickAction(private val viewModel: PickExperienceViewModel, private val onClickAddAction: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        viewModel.store.run {
            if (state.pickExperienceType == PickExperienceType.HOME_SCREEN) {
                dispatcher()(HomeScreenAddPlayersEvent)
            } else {
                dispatcher()(
                    PickExperienceTrackingEvent(
                        action = PickExperienceEventAction.CLICK_ADD_PLAYERS
                    )
                )
            }
            // The caller's action always follows the event dispatch.
            onClickAddAction.invoke()
        }
    }
}
