/*
 * Renders a contest fill-rate view for one contest, fed entirely from the view model's store state
 * and its login state. Values for the contest are read from the contestsById map with fallbacks,
 * so a missing contest still renders. When the model first appears, a LoginAction is dispatched
 * that hands login intents to the given result launcher. The view then shows either logged-in
 * content built from the fill-rate state or a logged-out view.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import actions.LoginAction
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.common.model.frc.v2.LateEntryConfig
import com.jalvolia.minotia.pickexperience.R
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import contests.ContestEntry
import extensions.toIntOrZero
import login.LoginState
import states.formatContestFillRateHeader
import com.minotia.ui.theme.Colors as AppColors

@Composable
fun ContestFillRate(
        model: PickExperienceViewModel,
        contestId: String,
        startForLoginResultHandler: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val state by model.store.state.collectAsStateWithLifecycle()
    // Holds a default LoginState() until the login flow first emits.
    val loginState by model.pickExperienceSystem.loginState().collectAsStateWithLifecycle(initialValue = LoginState())

    // Fallback when the sport league has no competition term
    val noContestLabel = stringResource(R.string.contest_fill_rate_message)

    // An unknown contestId yields an empty ContestEntry instead of null, so the logged-in content
    // always gets a contest.
    val contest = state.contestState.contestsById[contestId] ?: ContestEntry()
    // A missing contest or start time falls back to Long.MAX_VALUE, the latest start the type can
    // hold.
    val startTime = state.contestState.contestsById[contestId]?.startTime?.time ?: Long.MAX_VALUE
    // This comes from the model's current contest, not from contestId, so the two can differ; only
    // the logged-out view uses it.
    val contestIdInt = model.getCurrentContest()?.id.toIntOrZero()
    // The cast has no fallback, so lateEntryConfig() must return a LateEntryConfig here.
    val isLateEntryEnabled = (model.pickExperienceSystem.lateEntryConfig() as LateEntryConfig).isEnabled
    val competitionTerm = state.sportLeagueState.sportLeague?.competitionTerm ?: noContestLabel

    // Keyed on model, so the action is dispatched once per model instance rather than on every
    // recomposition.
    LaunchedEffect(model) {
        model.store.dispatch(LoginAction { intent -> startForLoginResultHandler.launch(intent) })
    }

    ContestFillRateTabsEffect(model, state.contestFillRateState.tabs)

    Box {
        Column(modifier = Modifier.background(AppColors.Background)) {
            // With no keys, the brush is built once and reused across state-driven recompositions.
            val gradientBrush = remember {
                Brush.linearGradient(listOf(AppColors.GradientStart, AppColors.GradientEnd))
            }

            // A null isLoggedIn is treated like false and shows the logged-out view.
            if (loginState.isLoggedIn == true) {
                // Unlike contest, isJackpot stays null when the contest is missing.
                ContestFillRateLoggedInContent(
                    model = model,
                    remainingPlays = state.contestFillRateState.remainingPlays,
                    gradientBrush = gradientBrush,
                    remainingPlayCount = state.contestFillRateState.remainingPlayCount,
                    headerText = formatContestFillRateHeader(state.sportLeagueState),
                    startTime = startTime,
                    isJackpot = state.contestState.contestsById[contestId]?.isJackpot,
                    isLateEntryEnabled = isLateEntryEnabled,
                    competitionTerm = competitionTerm,
                    startingDescription = state.sportLeagueState.sportLeague?.startingDescription ?: "",
                    startingThreshold = state.sportLeagueState.sportLeague?.startingThresholdSeconds.toIntOrZero(),
                    contest = contest,
                    contestFillRateTabs = state.contestFillRateState.tabs,
                    selectedTab = state.contestFillRateState.selectedTab,
                    dispatch = model.store.dispatch,
                )
            } else {
                ContestFillRateLoggedOut(
                        model = model,
                        contestIdInt = contestIdInt,
                        contestId = contestId,
                        startForLoginResultHandler = startForLoginResultHandler,
                )
            }
        }
    }
}
