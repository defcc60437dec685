/*
 * Shows a countdown to the competition start on the pick slip once 30 minutes or less remain, and
 * shows nothing otherwise. On the home screen, the start time, term and suffix come from the
 * selected entry in the store state, and the remaining time is that start time minus a ticking
 * current time from the environment. When editing picks, the values passed in by the caller are
 * used instead. The store values are still collected in that case, but they go unused.
 */
package com.jalvolia.minotia.ui.pickslip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.ui.pickslip.CompetitionStartTime

@Composable
fun PickSlipCountdownBanner(
    viewModel: PickExperienceViewModel,
    pickExperienceType: PickExperienceType,
    myPickStartTime: Long?,
    myPickRemainingTime: Long?,
    myPicksStartingTerm: String?,
    myPicksStartingTermSuffix: String?
) {
    val scope = rememberCoroutineScope()
    val store = viewModel.store

    // If there is no entry at the selected index, the start time falls back to 0L. The remaining
    // time is then zero or negative, so the home-screen banner still shows.
    val startTime by store.stateFlow.mapState(rememberCoroutineScope()) { state ->
        state.entrySelection.entries[state.entrySelection.index]?.startTime?.time ?: 0L
    }.collectAsStateWithLifecycle()

    val startingTerm by store.stateFlow.mapState(scope) { state ->
        state.entrySelection.entries[state.entrySelection.index]?.term ?: ""
    }.collectAsStateWithLifecycle()

    val startingTermSuffix by store.stateFlow.mapState(scope) { state ->
        state.entrySelection.entries[state.entrySelection.index]?.suffix ?: ""
    }.collectAsStateWithLifecycle()

    // The clock starts at 0L and only collects while the screen is at least RESUMED. Until the
    // first tick, the remaining time equals the whole start time.
    val currentTime by viewModel.environment.currentTimeFlow().collectAsStateWithLifecycle(
        initialValue = 0L,
        minActiveState = Lifecycle.State.RESUMED
    )
    // For example, a start of 10,000,000 and a current time of 8,500,000 leave 1,500,000. That is
    // within 1,800,000, so the banner shows.
    val remainingTime = startTime - currentTime

    // The countdown is shown only within the last 30 minutes before the start.
    when {
        pickExperienceType == PickExperienceType.HOME_SCREEN && remainingTime <= 1_800_000L -> {
            CompetitionStartTime(
                compStartTime = startTime,
                remainingTime = remainingTime,
                startingTerm = startingTerm,
                startingTermSuffix = startingTermSuffix
            )
        }
        // This branch needs both the remaining time and the start time to be non-null. A null term
        // becomes an empty string, but the suffix is passed through even when it is null.
        pickExperienceType == PickExperienceType.EDIT_PICKS && myPickRemainingTime != null && myPickStartTime != null && myPickRemainingTime <= 1_800_000L -> {
            CompetitionStartTime(
                compStartTime = myPickStartTime,
                remainingTime = myPickRemainingTime,
                startingTerm = myPicksStartingTerm ?: "",
                startingTermSuffix = myPicksStartingTermSuffix
            )
        }
        else -> {}
    }
}
