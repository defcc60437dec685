/*
 * Builds a click handler for the empty pick slip item. It sends one tracking event through the
 * store's dispatcher and then runs the caller's add action. The home screen gets its own
 * add-players event, and every other experience type gets the generic click-add-players tracking
 * event.
 */
package com.jalvolia.minotia.ui.pickslip

import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.HomeScreenAddPlayersEvent
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

private class PickSlipEmptyItemAddPlayersAction(private val viewModel: PickExperienceViewModel, private val onClickAddAction: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        viewModel.store.run {
            // The type is read from the store state at click time, not when the handler is built.
            if (state.pickExperienceType == PickExperienceType.HOME_SCREEN) {
                dispatcher()(HomeScreenAddPlayersEvent)
            } else {
                dispatcher()(
                    PickExperienceTrackingEvent(
                        action = PickExperienceEventAction.CLICK_ADD_PLAYERS
                    )
                )
            }
            // The callback runs after the tracking dispatch, whichever branch was taken.
            onClickAddAction.invoke()
        }
    }
}
