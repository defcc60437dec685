/*
 * Handles a pick slip submit for a user id and an optional week. When selectedPicksCount is above
 * zero, it dispatches these actions through viewModel.store in order: a tracking event, a
 * PickGroupToggleAction that disables the current pick group, a SimpleUiEvent, and conditionally a
 * ContestFillRateToggleAction. It then calls onNavigatePickSlipBottomSheet. Otherwise it does
 * nothing. Each M0_2 holder is read on every call, not at construction.
 */
package com.jalvolia.minotia.pickexperience.ui

import user.CurrentUser
import androidx.compose.runtime.M0_2
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import common.UnitValue
import callbacks.NoArgCallback
import callbacks.Reducer
import actions.ContestFillRateToggleAction
import actions.PickGroupToggleAction
import actions.SimpleUiEvent

internal class PickSlipSubmitHandler(
    private val viewModel: PickExperienceViewModel,
    private val latestUser: M0_2<CurrentUser>,
    private val onNavigatePickSlipBottomSheet: NoArgCallback<UnitValue>,
    private val selectedPicksCount: M0_2<Int>,
    private val pickGroupIdFromState: M0_2<Int>,
) : Reducer<String, Double?, UnitValue> {
    override fun invoke(
        userId: String,
        week: Double?,
    ): UnitValue {
        if (selectedPicksCount.value > 0) {
            // The week goes in as its string form, for example 3.0 becomes "3.0". A null week
            // stays null.
            viewModel.store.dispatcher().invoke(PickExperienceTrackingEvent(week?.toString(), userId))
            viewModel.store.dispatcher().invoke(PickGroupToggleAction(pickGroupIdFromState.value, enabled = false))
            viewModel.store.dispatcher().invoke(SimpleUiEvent)
            // flagged users also get the contest fill rate toggle while the feature is enabled
            if (latestUser.value.contestFillRateEnabled == true && viewModel.featureFlags.contestFillRateFlag().isEnabled()) {
                viewModel.store.dispatcher().invoke(ContestFillRateToggleAction(pickGroupIdFromState.value, true))
            }
            onNavigatePickSlipBottomSheet()
        }
        return UnitValue
    }
}
