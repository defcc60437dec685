/*
 * Shows the pick experience's total contests screen by reading the contest list, the submitting
 * flag and the pick group id from the view model's store and passing them to a shared
 * total-contests composable. On entry it runs the init callback and dispatches a review tracking
 * event. Each contest tap dispatches a click tracking action before handing the contest key and
 * entry flag to the navigation callback.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.pickexperience.tracking.PickSlipClickAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.selectState
import com.jalvolia.redux.getState
import com.minotia.ui.totalcontests.TotalContestType
import com.minotia.ui.totalcontests.TotalContestScreenComposable as totalContestScreen
import com.jalvolia.minotia.pickexperience.tracking.PickSlipLabels
import com.jalvolia.minotia.pickexperience.tracking.PickReviewEvent

@Composable
fun PickExperienceTotalContests(
    viewModel: PickExperienceViewModel,
    onBackPressed: () -> Unit,
    onNavigateContestDetails: (contestKey: String, hasEntries: Boolean) -> Unit,
    init: () -> Unit = {}
) {
    // Keyed on Unit, so init runs once when this composable enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) { init() }

    val scope = rememberCoroutineScope()
    // Each selector flow is remembered per view model and scope, so recomposition reuses the same
    // flow instead of building a new one.
    val contests by remember(viewModel, scope) {
        viewModel.store.stateFlow.selectState(scope) { state -> state.pickSlip.contests }
    }.collectAsStateWithLifecycle()
    val isLoading by remember(viewModel, scope) {
        viewModel.store.stateFlow.selectState(scope) { state -> state.pickSlip.isSubmitting }
    }.collectAsStateWithLifecycle()
    val draftGroupId by remember(viewModel, scope) {
        viewModel.store.stateFlow.selectState(scope) { state -> state.pickGroupId }
    }.collectAsStateWithLifecycle()

    // Keyed on viewModel, so it fires once per view model and sends the draftGroupId and contests
    // current when it starts. The key list goes through List.toString, so keys "a" and "b" are
    // sent as "[a, b]".
    LaunchedEffect(viewModel) {
        viewModel.store.dispatch(
            PickReviewEvent(
                "pick_review",
                EventScreen.PICK_REVIEW,
                draftGroupId,
                contests.map { it.key }.toString(),
                null,
                null,
                null,
                null
            )
        )
    }

    // On a tap, the pill id and label are read from store state at that moment, and a missing pill
    // gives a null draftGroupId. belongsToUser chooses CLICK_ENTRIES over CLICK_CONTEST, and
    // tracking is dispatched before navigating.
    totalContestScreen(
        contests = contests,
        screenType = TotalContestType.PICK_EXPERIENCE,
        isLoading = isLoading,
        onBackPress = onBackPressed,
        onNavigateContestDetails = { contestKey, belongsToUser ->
            viewModel.store.dispatch(
                PickSlipClickAction(
                    draftGroupId = viewModel.store.getState().leaguePills[viewModel.store.getState().selectedLeagueKey]?.id,
                    pillIndexSelected = PickSlipLabels.labelFor(
                        viewModel.store.getState().selectedLeagueKey,
                        viewModel.store.getState().leaguePills
                    ),
                    hasEntries = belongsToUser,
                    contestCategories = contests.map { it.key }.toString(),
                    action = if (belongsToUser) PickSlipFinalizeEventAction.CLICK_ENTRIES else PickSlipFinalizeEventAction.CLICK_CONTEST,
                    subArea = EventSubArea.TOTAL_CONTESTS
                )
            )
            onNavigateContestDetails(contestKey, belongsToUser)
        }
    )
}
