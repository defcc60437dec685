/*
 * Shows the pick-experience total contests screen, reading the contest list, loading flag and
 * draft group id from the view model's store as lifecycle-aware state. These values feed
 * TotalContestScreenComposable. A receipt tracking event is sent when the screen starts. Each
 * contest tap sends a finalize tracking event, then passes the contest key on to the caller's
 * navigation callback.
 */
package com.jalvolia.minotia.ui.pickslip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.ui.totalcontests.TotalContestScreenComposable
import com.minotia.ui.totalcontests.TotalContestType
import finalizereceipt.FinalizeReceiptEvent
import league.leagueName
import pickslipfinalize.PickSlipFinalizeEvent

@Composable
fun PickExperienceTotalContests(
    viewModel: PickExperienceViewModel,
    onBackPressed: () -> Unit,
    onNavigateContestDetails: (String, Boolean) -> Unit,
    init: () -> Unit = {},
) {
    val coroutineScope = rememberCoroutineScope()
    // Each remember is keyed on the view model and scope, so the mapped flow is rebuilt only when
    // one of them changes, not on every recomposition.
    val contests by remember(viewModel, coroutineScope) {
        viewModel.store.observeState().mapState(coroutineScope) { state -> state.totalContests.contests }
    }.collectAsStateWithLifecycle()
    val isLoading by remember(viewModel, coroutineScope) {
        viewModel.store.observeState().mapState(coroutineScope) { state -> state.totalContests.isLoading }
    }.collectAsStateWithLifecycle()
    val draftGroupId by remember(viewModel, coroutineScope) {
        viewModel.store.observeState().mapState(coroutineScope) { state -> state.totalContests.draftGroupId }
    }.collectAsStateWithLifecycle()

    // Keyed on Unit, so init runs once each time this composable enters composition and does not
    // run again on recomposition.
    LaunchedEffect(Unit) {
        init()
    }

    // Tracks the receipt screen once per view model
    LaunchedEffect(viewModel) {
        // Uses the draftGroupId and contests values from when the effect launches. Later state
        // changes do not re-send the event. Keys are joined by List.toString, e.g. keys a and b
        // give "[a, b]".
        viewModel.store.dispatch().invoke(
            FinalizeReceiptEvent(
                "finalize_receipt",
                EventScreen.FINALIZE_RECEIPT,
                draftGroupId,
                contests.map { it.key }.toString(),
                null,
                null,
                null,
                null,
            ),
        )
    }
    // Tracking is dispatched before navigating. leagueId is null when the selected league key has
    // no entry. The action depends on whether Enter Now was clicked.
    TotalContestScreenComposable(
        contests = contests,
        screenType = TotalContestType.PICK_EXPERIENCE,
        isLoading = isLoading,
        onBackClick = onBackPressed,
        onNavigateContestDetails = { contestKey, isEnterNowClicked ->
            viewModel.store.dispatch().invoke(
                PickSlipFinalizeEvent(
                    leagueId = viewModel.store.getState().leagueState.leagues[viewModel.store.getState().leagueState.selectedLeague]?.id,
                    leagueName = leagueName(
                        viewModel.store.getState().leagueState.leagues,
                        viewModel.store.getState().leagueState.selectedLeague,
                    ),
                    draftGroupId = viewModel.store.getState().draftGroupState.draftGroupId,
                    contestKeys = contests.map { it.key }.toString(),
                    action = if (isEnterNowClicked) PickSlipFinalizeEventAction.CLICK_ENTRIES else PickSlipFinalizeEventAction.CLICK_CONTEST,
                    subAreaName = EventSubArea.TOTAL_CONTESTS,
                ),
            )

            onNavigateContestDetails(contestKey, isEnterNowClicked)
        },
    )
}
