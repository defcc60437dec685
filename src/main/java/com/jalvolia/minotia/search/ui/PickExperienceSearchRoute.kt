/*
 * Routes the app's player search. One route string takes the query, draft group and My Picks type
 * as optional query arguments, and two navigation helpers fill in the arguments each caller uses.
 * A null query leaves its parameter out, and a given one is URI-encoded: draftGroupId 12 with
 * query "a b" gives search?draftGroupId=12&query=a%20b. Each entry composable builds its own
 * search view model over the lobby's or My Picks' store, with a handler that dispatches the picked
 * player's name and id to that store. SearchRoute renders the shared screen from the view model's
 * state.
 */
package com.jalvolia.minotia.search.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.redux.actions.LineupSearchChanged
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SearchAction as LobbySearchAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.search.model.SearchSuggestionItem
import com.jalvolia.minotia.search.viewmodel.LobbySearchEnvironment
import com.jalvolia.minotia.search.viewmodel.MyPicksSearchEnvironment
import com.jalvolia.minotia.search.viewmodel.MyPicksSearchViewModel
import com.jalvolia.minotia.search.viewmodel.PickExperienceSearchViewModel
import com.jalvolia.minotia.search.viewmodel.SearchViewModel

/** The player search ([SearchViewModel]'s arguments as query arguments): the lobby's with a draft group, My Picks' with a search type. */
const val SEARCH_ROUTE = "search?query={query}&draftGroupId={draftGroupId}&myPicksSearchType={myPicksSearchType}"

/** Opens the lobby's search on the pick group [draftGroupId], on [query] when the search is opened again. */
fun NavController.navigateToSearch(draftGroupId: Int, query: String?) =
    navigate("search?draftGroupId=$draftGroupId" + query?.let { "&query=" + Uri.encode(it) }.orEmpty())

/** Opens My Picks' search on the lineups of [myPicksSearchType] (1 upcoming, 2 live, 3 completed), on [query] when opened again. */
fun NavController.navigateToMyPicksSearch(myPicksSearchType: Int, query: String?) =
    navigate("search?myPicksSearchType=$myPicksSearchType" + query?.let { "&query=" + Uri.encode(it) }.orEmpty())

/**
 * The lobby's player search: it searches the players of the lobby's pick group, and a picked
 * player narrows the lobby to that player's pickables before the search closes.
 */
@Composable
fun PickExperienceSearchRoute(navController: NavController, lobby: PickExperienceViewModel) {
    // The factory runs only when this owner has no such view model yet, so a kept view model stays
    // on the store it was first built with; createSavedStateHandle gives it the route's arguments.
    val viewModel = viewModel { PickExperienceSearchViewModel(LobbySearchEnvironment(lobby.store), createSavedStateHandle()) }
    // A pick narrows the lobby through the lobby's search action, with the item's name and dkId.
    SearchRoute(navController, viewModel, R.plurals.search_suggestion_available_count) { lobby.store.dispatch(LobbySearchAction(it.name, it.dkId)) }
}

/**
 * My Picks' player search: it searches the players of the selected tab's lineups, and a picked
 * player narrows the tab to the lineups that hold them before the search closes.
 */
@Composable
fun MyPicksSearchRoute(navController: NavController, myPicks: MyPicksViewModel) {
    // Set up the same way as the lobby's search, but over the My Picks store and its environment.
    val viewModel = viewModel { MyPicksSearchViewModel(MyPicksSearchEnvironment(myPicks.store), createSavedStateHandle()) }
    // A pick narrows the tab through LineupSearchChanged, with the item's name and dkId.
    SearchRoute(navController, viewModel, R.plurals.my_picks_search_lineup_count) { myPicks.store.dispatch(LineupSearchChanged(it.name, it.dkId)) }
}

/** The search screen on [viewModel]; a picked result goes to [onPicked], then the search closes. */
@Composable
private fun SearchRoute(navController: NavController, viewModel: SearchViewModel, amountStringRes: Int, onPicked: (SearchSuggestionItem) -> Unit) {
    // Collected with the lifecycle, so updates pause while the screen is below the started state
    // and resume after it.
    val state by viewModel.store.stateFlow.collectAsStateWithLifecycle()
    // On a click, the view model gets the id together with the previous entry's saved-state handle
    // before navigating up, while that entry is still reachable. The handler runs only if the id
    // is among the current results; otherwise nothing is dispatched, but the screen still closes.
    SearchScreenContent(
        query = state.query,
        screenState = state.screenState,
        results = state.results,
        amountStringRes = amountStringRes,
        onQueryChanged = viewModel::onQueryChanged,
        onSearchCleared = viewModel::onSearchCleared,
        onBackPressed = { navController.navigateUp() },
        onResultClicked = { dkId ->
            viewModel.onResultClicked(dkId, navController.previousBackStackEntry?.savedStateHandle)
            state.results.firstOrNull { it.dkId == dkId }?.let(onPicked)
            navController.navigateUp()
        },
    )
}
