/*
 * Shows a countdown to the selected competition's deadline and raises an "ended" dialog once that
 * deadline passes. Each displayed value is selected from the pick-experience store's state flow
 * and collected with lifecycle awareness. A ticker flow supplies the current time, and the
 * remaining time is the deadline minus that time. When the remaining time goes negative, a
 * BannerDialogConfig is dispatched whose buttons close the bottom sheets. The banner itself is
 * drawn only when the late-entry deadline is not in use.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CloseBottomSheetAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.ui.pickslip.CompetitionStartTimeComposable
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BannerDialogConfig
import com.jalvolia.minotia.common.util.orZero
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState as GameSelectionState
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.util.TickerProvider

@Composable
internal fun CountdownBanner(
    viewModel: PickExperienceViewModel,
    closeBottomSheets: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val store = viewModel.store
    // True when the competition buttons span more than one distinct gameTypeId; for example, ids
    // 3, 3 and 5 give a set of size 2, so the result is true.
    val leagueHasMultiGameTypes by store.stateFlow.select(coroutineScope) { state ->
        state.gameSelector.competitionButtons.values
            .map { it.gameTypeId }
            .toSet().size > 1
    }.collectAsStateWithLifecycle()
    val leagueHasMultipleGames by store.stateFlow.select(coroutineScope) { state ->
        val competitions = state.gameSelector
        // The selected id is a string parsed to Int for the lookup. A non-numeric id or a missing
        // button gives a null size, which goes through orZero before the comparison with 1, so the
        // result is false.
        competitions.competitionButtons[competitions.selectedCompetitionId.toIntOrNull()]?.competitions?.size.orZero() > 1
    }.collectAsStateWithLifecycle()
    val competitionStartTime by store.stateFlow.select(coroutineScope) { state ->
        val competitions = state.gameSelector
        // Long.MAX_VALUE when there is no selected button, so the remaining time stays positive
        // and the ended dialog cannot fire.
        competitions.competitionButtons[competitions.selectedCompetitionId.toIntOrNull()]?.minStartTime?.time ?: Long.MAX_VALUE
    }.collectAsStateWithLifecycle()
    val competitionEnterByTime by store.stateFlow.select(coroutineScope) { state ->
        val competitions = state.gameSelector
        competitions.competitionButtons[competitions.selectedCompetitionId.toIntOrNull()]?.enterByTime?.time ?: Long.MAX_VALUE
    }.collectAsStateWithLifecycle()
    val lateEntryAvailable by store.stateFlow.select(coroutineScope) { state ->
        val competitions = state.gameSelector
        competitions.competitionButtons[competitions.selectedCompetitionId.toIntOrNull()]?.isLateEntryEligible
    }.collectAsStateWithLifecycle()
    val startingTermSuffix by store.stateFlow.select(coroutineScope) { state ->
        val competitions = state.gameSelector
        competitions.competitionButtons[competitions.selectedCompetitionId.toIntOrNull()]?.isLiveDescription ?: ""
    }.collectAsStateWithLifecycle()

    val gamesString = stringResource(id = R.string.games)
    // Remembered with gamesString as the key, so the selector is rebuilt only when that resource
    // string changes. It falls back to that string when the active sport has no league entry or no
    // plural term.
    val selectCompetitionTermPlural = remember(gamesString) {
        { state: GameSelectionState ->
            state.gameSelection.availableSportLeagues[state.gameSelection.activeSport]?.competitionTermPlural ?: gamesString
        }
    }
    val competitionTermPlural by store.stateFlow.select(coroutineScope, selectCompetitionTermPlural)
        .collectAsStateWithLifecycle()
    // Read on each recomposition rather than collected from the store.
    val isListBettingEnabled = viewModel.pickExperienceSystem.lateEntryConfig()().isEnabled
    val useListBettingDeadline = isListBettingEnabled && lateEntryAvailable == true
    // Updates only while the lifecycle is RESUMED. The initial 0L makes the remaining time equal
    // the full deadline value before the first tick, so the dialog does not fire early.
    val currentTimeStamp = remember { TickerProvider().tickerFlow }
        .collectAsStateWithLifecycle(initialValue = 0L, minActiveState = Lifecycle.State.RESUMED).value
    // when late entry applies to the selected competition the countdown runs to the enter-by time instead of the start time
    val deadlineTimestamp = if (useListBettingDeadline) competitionEnterByTime else competitionStartTime
    // For example, a deadline of 1,000,000 ms and a current time of 400,000 ms leave 600,000 ms.
    val remainingTime = deadlineTimestamp - currentTimeStamp

    // Keyed on whether the deadline has passed, so the dialog is dispatched once when it passes
    // rather than on every later clock tick.
    LaunchedEffect(remainingTime < 0) {
        // The key can also flip back to false, for example after a change of selection; the
        // relaunched effect then does nothing.
        if (remainingTime < 0) {
            // Both callbacks run the same two steps: they clear the bottom sheet in the store,
            // then run the caller's closeBottomSheets.
            viewModel.store.dispatch(
                BannerDialogConfig(
                    title = R.string.pick_six_countdown_ended_dialog_header,
                    description = R.string.pick_six_countdown_ended_dialog_description,
                    primaryButtonText = R.string.pick_six_countdown_ended_dialog_primary_button,
                    primaryActionCallback = {
                        viewModel.store.dispatch(CloseBottomSheetAction(null))
                        closeBottomSheets()
                    },
                    closeActionCallback = {
                        viewModel.store.dispatch(CloseBottomSheetAction(null))
                        closeBottomSheets()
                    },
                    eventDate = true
                )
            )
        }
    }

    // When the enter-by deadline applies, no banner is drawn, but the ended dialog above can still
    // be dispatched.
    if (!useListBettingDeadline) {
        Column(modifier = Modifier
            .background(color = Colors.UserStatusBar, shape = RectangleShape)) {

            // several games of a single game type: show the countdown only in its last 30 minutes
            if (!leagueHasMultipleGames || leagueHasMultiGameTypes || remainingTime <= 30 * 60 * 1000) {
                // In this branch the deadline is the start time, so the time left is measured to
                // competitionStartTime.
                CompetitionStartTimeComposable(
                    competitionStartTime = competitionStartTime,
                    competitionTimeLeft = remainingTime,
                    competitionStartTermSuffix = startingTermSuffix,
                    competitionTerm = competitionTermPlural)
                // The spacing is added only together with the countdown, so a hidden countdown
                // leaves an empty coloured column.
                Spacer(modifier = Modifier.height(Dimens.CountdownBannerSpacing))
            }
        }
    }
}
