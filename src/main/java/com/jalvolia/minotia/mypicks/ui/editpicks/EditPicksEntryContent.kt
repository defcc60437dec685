/*
 * Renders the edit-picks board for one navigation back stack entry and connects the board's
 * callbacks to navigation. An instance is built once with the view model, list state and
 * callbacks. Its invoke is then called with each entry to compose. The search screen may leave a
 * selected player and a previous query in the entry's saved state. Both are read once per
 * composition and removed. The player goes to the board, and the query is bound back into the
 * search callback.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

import routing.withRouteArg

internal class EditPicksEntryContent(
    private val editPicksViewModel: PickExperienceViewModel,
    private val statPillsListState: LazyListState,
    private val showDraftGroupPlayerPoolIndicator: Boolean,
    private val onNavigateFilterBottomSheet: () -> Unit,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: (
        Boolean, String?
    ) -> Unit,
    controller: DKNavHostController
) {
    /**
     * Held as a plain NavController so that navigate and the editPicksNavigation extension can be
     * called on it.
     */
    private val navController: NavController = controller

    /**
     * Because this is an invoke operator, an instance is called like a composable function, with
     * the entry to show.
     */
    @Composable
    operator fun invoke(
        
        entry: NavBackStackEntry
    ) {
        // Values handed back from the search screen are kept for this composition, then cleared from the entry.
        val searchSelectedPlayer = remember {
            entry.savedStateHandle.get<Int?>("searchSelectedPlayer")
        }
        // This removal runs on every recomposition. The remembered value survives because remember
        // evaluates its block only once for this composition.
        entry.savedStateHandle.remove<Int?>("searchSelectedPlayer")
        val searchPreviousQuery = remember {
            entry.savedStateHandle.get<String?>("searchPreviousQuery")
        }
        entry.savedStateHandle.remove<String?>("searchPreviousQuery")
        // Read from the store's current state each time this content is composed, not from the
        // entry.
        val productSection =
            editPicksViewModel.store.getState().productInfo.productSection

        // The search callback is remembered with the caller's callback and the previous query as
        // keys, so the board receives the same lambda until either one changes. The player card
        // route appends each of the four IDs as a string argument.
        EditPicksBoard(
            editPicksViewModel = editPicksViewModel,
            statPillsListState = statPillsListState,
            productSection = productSection,
            preSelectedPlayer = searchSelectedPlayer,
            showDraftGroupPlayerPoolIndicator = showDraftGroupPlayerPoolIndicator,
            onNavigateToMainBoard = navController::editPicksNavigation,
            onNavigateToPickSubmit = {
                navController.navigate(route = "minotia/webview")
            },
            onNavigateFilterBottomSheet = onNavigateFilterBottomSheet,
            onNavigateGlossaryBottomSheet = onNavigateGlossaryBottomSheet,
            onNavigateToSearch = remember(onNavigateToSearch, searchPreviousQuery) {
                { isEnforcement: Boolean ->
                    onNavigateToSearch(isEnforcement, searchPreviousQuery)
                }
            },
            navigateToPlayerCard = { playerId, statId, draftGroupId, draftableId ->
                // Builds the player card sheet route from its arguments.
                navController.navigate(
                    "my_picks"
                        .withRouteArg("sheetRoute", "playercardsheet")
                        .withRouteArg("playerId", playerId.toString())
                        .withRouteArg("statId", statId.toString())
                        .withRouteArg("draftGroupId", draftGroupId.toString())
                        .withRouteArg("draftableId", draftableId.toString())
                )
            }
        )
    }
}
