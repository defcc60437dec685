package com.jalvolia.minotia.pickexperience.ui

import actions.CloseBottomSheetAction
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
import dialog.BannerDialogConfig
import extensions.orZero
import pickstate.GameSelectionState
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

@Composable
internal fun CountdownBanner(
    viewModel: PickExperienceViewModel,
    closeBottomSheets: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val store = viewModel.store
    // Counts distinct gameTypeId values. An empty map gives 0, so this is false.
    val leagueHasMultiGameTypes by store.state.select(coroutineScope) { state ->
        state.competitions.byId.values
            .map { it.gameTypeId }
            .toSet().size > 1
    }.collectAsStateWithLifecycle()
    val leagueHasMultipleGames by store.state.select(coroutineScope) { state ->
        val competitions = state.competitions
        // A missing competition or list counts as zero, which means not multiple games.
        competitions.byId[competitions.selectedId]?.availableCompetitions?.size.orZero() > 1
    }.collectAsStateWithLifecycle()
    val competitionStartTime by store.state.select(coroutineScope) { state ->
        val competitions = state.competitions
        // With no selected competition, Long.MAX_VALUE keeps remainingTime large and non-negative.
        // The dialog never fires and the 30-minute gate is never met. Subtracting a non-negative
        // timestamp from it cannot overflow.
        competitions.byId[competitions.selectedId]?.startDate?.time ?: Long.MAX_VALUE
    }.collectAsStateWithLifecycle()
    val competitionEnterByTime by store.state.select(coroutineScope) { state ->
        val competitions = state.competitions
        // Same Long.MAX_VALUE fallback as the start time, used when late entry is enabled.
        competitions.byId[competitions.selectedId]?.enterByDate?.time ?: Long.MAX_VALUE
    }.collectAsStateWithLifecycle()
    val lateEntryAvailable by store.state.select(coroutineScope) { state ->
        val competitions = state.competitions
        competitions.byId[competitions.selectedId]?.isLateEntryAvailable
    }.collectAsStateWithLifecycle()
    val startingTermSuffix by store.state.select(coroutineScope) { state ->
        val competitions = state.competitions
        // An empty suffix is passed when there is no selected competition.
        competitions.byId[competitions.selectedId]?.startingTermSuffix ?: ""
    }.collectAsStateWithLifecycle()

    val gamesString = stringResource(id = R.string.games)
    // Keyed on gamesString so the selector stays the same lambda across recompositions. It falls
    // back to the localized "games" when the league is missing or has no plural term.
    val selectCompetitionTermPlural = remember(gamesString) {
        { state: GameSelectionState ->
            state.gameSelection.leagues[state.gameSelection.index]?.competitionTermPlural ?: gamesString
        }
    }
    val competitionTermPlural by store.state.select(coroutineScope, selectCompetitionTermPlural)
        .collectAsStateWithLifecycle()
    val isListBettingEnabled = viewModel.lateEntryConfig.isEnabled
    // lateEntryAvailable may be null, and the == true comparison treats null as unavailable.
    val useListBettingDeadline = isListBettingEnabled && lateEntryAvailable == true
    // Collected only while RESUMED, starting at 0L. Until the first tick, remainingTime equals the
    // raw deadline, which is positive, so the dialog cannot fire before the screen resumes.
    val currentTimeStamp = viewModel.timeProvider.currentTimeFlow()
        .collectAsStateWithLifecycle(initialValue = 0L, minActiveState = Lifecycle.State.RESUMED).value
    // with late entry enabled the countdown runs to the enter-by time instead of the start time
    val deadlineTimestamp = if (isListBettingEnabled) competitionEnterByTime else competitionStartTime
    val remainingTime = deadlineTimestamp - currentTimeStamp

    // Keyed on remainingTime, so this restarts on every clock tick. Once the deadline has passed,
    // each later tick dispatches the dialog again.
    LaunchedEffect(remainingTime) {
        if (remainingTime < 0) {
            viewModel.store.dispatcher().invoke(
                BannerDialogConfig(
                    title = R.string.pick_six_countdown_ended_dialog_header,
                    description = R.string.pick_six_countdown_ended_dialog_description,
                    primaryButtonText = R.string.pick_six_countdown_ended_dialog_primary_button,
                    primaryActionCallback = {
                        viewModel.store.dispatcher().invoke(CloseBottomSheetAction(null))
                        closeBottomSheets()
                    },
                    closeActionCallback = {
                        viewModel.store.dispatcher().invoke(CloseBottomSheetAction(null))
                        closeBottomSheets()
                    },
                    eventDate = true
                )
            )
        }
    }

    // While the late-entry deadline applies, this banner renders nothing, although the ended
    // dialog above still fires.
    if (!useListBettingDeadline) {
        Column(modifier = Modifier
            .background(color = Colors.UserStatusBar, shape = RectangleShape)) {

            // several games of a single game type: show the countdown only in its last 30 minutes
            if (!leagueHasMultipleGames || leagueHasMultiGameTypes || remainingTime <= 30 * 60 * 1000) {
                CompetitionStartTimeComposable(
                    competitionStartTime = competitionStartTime,
                    timeRemaining = remainingTime,
                    startingTermSuffix = startingTermSuffix,
                    competitionTermPlural = competitionTermPlural)
                Spacer(modifier = Modifier.height(Dimens.CountdownBannerSpacing))
            }
        }
    }
}
