/*
 * Shows a countdown banner for the selected contest once its start is thirty minutes away or less.
 * Start time, subtitle and plural competition term are mapped out of the store's state flow, and
 * the current time comes from a separate view model flow. On each new time value the remaining
 * milliseconds are recomputed, and the threshold check decides whether
 * CompetitionStartTimeComposable is drawn.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.ui.pickslip.CompetitionStartTimeComposable

/**
 * Composable that displays a countdown to the start of the selected competition once it is close enough.
 *
 * @param viewModel The [PickExperienceViewModel] providing the store state and the current time.
 */
@Composable
fun PickSlipCountdownBanner(
    viewModel: PickExperienceViewModel,
) {
    val scope = rememberCoroutineScope()
    // Start time in epoch milliseconds, or 0 when no contest is selected.
    val startingTime by viewModel.store.stateFlow.mapState(rememberCoroutineScope()) { state ->
        state.contests.selectedContest()?.startTime?.time ?: 0L
    }.collectAsStateWithLifecycle()
    val startingTermSuffix by viewModel.store.stateFlow.mapState(scope) { state ->
        state.contests.selectedContest()?.subtitle ?: ""
    }.collectAsStateWithLifecycle()
    // Resolved here because stringResource is composable and cannot be called inside the mapState
    // lambda; a league whose plural term is missing or empty falls back to this string.
    val gamesString = stringResource(id = R.string.banner_competition_start_time_games)
    val competitionTerm by viewModel.store.stateFlow.mapState(scope) { state ->
        state.sportLeagues[state.selectedLeagueKey]?.competitionTermPlural?.ifEmpty { null } ?: gamesString
    }.collectAsStateWithLifecycle()

    // Collected only while the lifecycle is at least RESUMED. Before the first value it is 0, so
    // millisUntilLock equals startingTime and the banner stays hidden.
    val currentTime by viewModel.currentTimeState.collectAsStateWithLifecycle(
        initialValue = 0L,
        minActiveState = Lifecycle.State.RESUMED,
    )
    val millisUntilLock = startingTime - currentTime

    // Thirty minutes, 1,800,000 ms. For a 12:00 start at 11:40, 1,200,000 ≤ 1,800,000, so the
    // banner shows; any negative value after the start also passes.
    val lockTimeThresholdMillis = 30 * 60 * 1000
    if (millisUntilLock <= lockTimeThresholdMillis) {
        CompetitionStartTimeComposable(
            competitionStartTime = startingTime,
            competitionTimeLeft = millisUntilLock,
            competitionStartTermSuffix = startingTermSuffix,
            competitionTerm = competitionTerm,
        )
    }
}
