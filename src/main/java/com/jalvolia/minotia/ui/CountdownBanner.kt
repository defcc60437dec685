/*
 * Shows a start-time countdown for the selected pick group and raises a locked dialog once that
 * group has started. Each selectState call maps the store state to one value: distinct game types,
 * sport id, start time and the starting-term texts. These values are combined with a clock flow
 * from the view model's environment to get the remaining milliseconds. That number both chooses
 * whether the countdown is drawn and triggers one ErrorDialogState dispatch when it turns
 * negative.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.selectState
import com.minotia.model.SportLeagueType
import com.minotia.ui.pickslip.CompetitionStartTime
import dialog.ErrorDialogState
import pickexperience.PickExperienceAction
import theme.Colors
import theme.Dimens

@Composable
fun CountdownBanner(
    viewModel: PickExperienceViewModel,
    closeBottomsheets: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    // True only when the pick groups hold more than one distinct gameTypeId; an empty map or a
    // single shared id gives false.
    val leagueHasMultiGameTypes = selectState(viewModel.store.state, coroutineScope) { state ->
        state.pickGroupSelection.pickGroups.values.map { it.gameTypeId }.toSet().count() > 1
    }.collectAsStateWithLifecycle()

    // Falls back to 0 when no league is selected, so the NASCAR check below fails.
    val sportId = selectState(viewModel.store.state, coroutineScope) { state ->
        state.leagueSelection.leagues[state.leagueSelection.selectedLeagueId]?.sportId ?: 0
    }.collectAsStateWithLifecycle()

    // With no selected pick group this is Long.MAX_VALUE, so remainingTime stays hugely positive:
    // no dialog, and no countdown unless another condition holds.
    val startTime = selectState(viewModel.store.state, coroutineScope) { state ->
        state.pickGroupSelection.pickGroups[state.pickGroupSelection.selectedPickGroupId]?.startTime?.time
            ?: Long.MAX_VALUE
    }.collectAsStateWithLifecycle()

    // Missing pick groups give empty strings rather than null to CompetitionStartTime.
    val startingTerm = selectState(viewModel.store.state, coroutineScope) { state ->
        state.pickGroupSelection.pickGroups[state.pickGroupSelection.selectedPickGroupId]?.startingTerm ?: ""
    }.collectAsStateWithLifecycle()

    val startingTermSuffix = selectState(viewModel.store.state, coroutineScope) { state ->
        state.pickGroupSelection.pickGroups[state.pickGroupSelection.selectedPickGroupId]?.startingTermSuffix ?: ""
    }.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier.background(Colors.background)
    ) {
        // The clock is collected only while resumed and reads 0L until its first value, making
        // remainingTime equal startTime at first.
        val currentTime by viewModel.environment.currentTime()
            .collectAsStateWithLifecycle(0L, minActiveState = Lifecycle.State.RESUMED)
        // For example, start 10_000_000 and now 9_000_000 give 1_000_000 ms, which is under
        // 1_800_000, so the countdown shows.
        val remainingTime = startTime.value - currentTime

        // The effect is keyed on whether the start has passed, so the dialog is dispatched once
        // when it passes rather than on every later clock tick.
        LaunchedEffect(remainingTime < 0) {
            // The pick group has already started, so it can no longer be edited
            if (remainingTime < 0) {
                // Both the button and dismiss callbacks dispatch the same PickExperienceAction and
                // close the bottom sheets.
                viewModel.store.dispatch(
                    ErrorDialogState(
                        titleResId = R.string.pick_group_locked_title,
                        contentResId = R.string.pick_group_locked_content,
                        errorButtonResId = R.string.error_message_button_text,
                        onButtonClick = {
                            viewModel.store.dispatch(PickExperienceAction(null, false))
                            closeBottomsheets()
                        },
                        onErrorModalDismiss = {
                            viewModel.store.dispatch(PickExperienceAction(null, false))
                            closeBottomsheets()
                        },
                        showErrorModal = true
                    )
                )
            }
        }

        // Show the countdown for NASCAR, leagues with several game types, or within 30 minutes of the start
        if (sportId.value == SportLeagueType.NASCAR.id || leagueHasMultiGameTypes.value || remainingTime <= 1800_000L) {
            CompetitionStartTime(
                startTime = startTime.value,
                remainingTime = remainingTime,
                startingTerm = startingTerm.value,
                startingTermSuffix = startingTermSuffix.value
            )

            // The spacer is added only with the countdown, so a hidden banner takes no height.
            Spacer(Modifier.height(Dimens.spacing))
        }
    }
}
