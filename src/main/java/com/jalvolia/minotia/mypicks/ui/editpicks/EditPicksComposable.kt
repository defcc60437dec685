/*
 * Adapts the edit-picks screen to a navigation destination by taking the back-stack entry,
 * Composer and change mask and calling EditPicks directly. Each invocation reads the contest id
 * from the pick experience store's current edit state and builds fresh navigation actions around
 * the shared nav controller. The sweat, web view, bottom sheet and init callbacks are passed
 * through unchanged from the constructor.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class EditPicksComposable(
    private val editPicksViewModel: PickExperienceViewModel,
    private val myPicksViewModel: MyPicksViewModel,
    private val onNavigateToSweatExperience: (String) -> Unit,
    private val onNavigateToWebView: (String) -> Unit,
    private val onNavigateToPlayForMoreBottomSheet: () -> Unit,
    private val init: () -> Unit,
    private val navController: DKNavHostController,
) : (NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * The entry and changed arguments are not used; EditPicks gets the caller's Composer plus
     * fixed trailing integers instead.
     */
    override fun invoke(
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // contestId is read from the store on every call, so it reflects the edit state at that
        // moment.
        EditPicks(
            viewModel = editPicksViewModel,
            myPicksViewModel = myPicksViewModel,
            contestId = editPicksViewModel.store.state.editState.contestId,
            onNavigateBack = NavigateUpAction(navController),
            onNavigateBackToEditPicksBoard = NavigateToEditPicksBoardAction(navController),
            onNavigateToPlayerCard = NavigateToPlayerCardAction(navController),
            onNavigateToSweatExperience = onNavigateToSweatExperience,
            onNavigateToWebView = onNavigateToWebView,
            onNavigateToPlayForMoreBottomSheet = onNavigateToPlayForMoreBottomSheet,
            onInit = init,
            composer,
            72,
            0,
        )
    }
}
