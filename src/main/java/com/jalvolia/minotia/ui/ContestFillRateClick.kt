/*
 * Handles a tap on the contest fill rate button. It always dispatches a tracking click event
 * first. It then either dispatches a fill rate action to the store or opens the bottom sheet,
 * depending on the current user. Both state holders are read at tap time, so a handler that is
 * built once still sees later changes to the user and the draft group.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State
import appstate.ContestFillRateAction
import appstate.UserAccount
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.PickExperienceClickEvent
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class ContestFillRateClick(
    private val viewModel: PickExperienceViewModel,
    private val latestUser: State<UserAccount>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val draftGroupIdFromState: State<Int>,
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch().invoke(
            PickExperienceClickEvent(
                action = PickExperienceEventAction.CLICK_CONTEST_FILL_RATE_BUTTON,
                actionType = ActionType.CLICK,
                eventSubArea = EventSubArea.DRAFT_SCREEN,
                draftGroupId = draftGroupId(draftGroupIdFromState),
            ),
        )
        // Only an explicit true goes to the store; a false or null flag falls through to the
        // bottom sheet.
        if (latestUser.value.hasContestFillRate == true) {
            viewModel.store.dispatch().invoke(
                ContestFillRateAction(
                    draftGroupId = draftGroupId(draftGroupIdFromState),
                    pickExperienceType = PickExperienceType.HOME_SCREEN,
                ),
            )
        } else {
            onNavigateContestFillRateBottomSheet.invoke()
        }
    }
}
