package com.jalvolia.minotia.search.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SearchAction as LobbySearchAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.search.viewmodel.LobbySearchEnvironment
import com.jalvolia.minotia.search.viewmodel.PickExperienceSearchViewModel

/** The lobby's player search ([SearchViewModel][com.jalvolia.minotia.search.viewmodel.SearchViewModel]'s arguments as query arguments). */
const val SEARCH_ROUTE = "search?query={query}&draftGroupId={draftGroupId}"

/** Opens the lobby's search on the pick group [draftGroupId], on [query] when the search is opened again. */
fun NavController.navigateToSearch(draftGroupId: Int, query: String?) =
    navigate("search?draftGroupId=$draftGroupId" + query?.let { "&query=" + Uri.encode(it) }.orEmpty())

/**
 * The lobby's player search: it searches the players of the lobby's pick group, and a picked
 * player narrows the lobby to that player's pickables before the search closes.
 */
@Composable
fun PickExperienceSearchRoute(navController: NavController, lobby: PickExperienceViewModel) {
    val viewModel = viewModel { PickExperienceSearchViewModel(LobbySearchEnvironment(lobby.store), createSavedStateHandle()) }
    val state by viewModel.store.stateFlow.collectAsStateWithLifecycle()
    SearchScreenContent(
        query = state.query,
        screenState = state.screenState,
        results = state.results,
        amountStringRes = R.plurals.search_suggestion_available_count,
        onQueryChanged = viewModel::onQueryChanged,
        onSearchCleared = viewModel::onSearchCleared,
        onBackPressed = { navController.navigateUp() },
        onResultClicked = { dkId ->
            viewModel.onResultClicked(dkId, navController.previousBackStackEntry?.savedStateHandle)
            state.results.firstOrNull { it.dkId == dkId }?.let { lobby.store.dispatch(LobbySearchAction(it.name, dkId)) }
            navController.navigateUp()
        },
    )
}
