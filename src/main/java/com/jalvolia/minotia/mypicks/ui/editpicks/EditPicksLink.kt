/*
 * Opens Edit Picks from a link once My Picks holds the lineup. It suspends until the lineup shows
 * up among upcoming or live lineups, then opens it in the edit view model and navigates only if
 * that succeeded.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.navigation.NavController
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

/**
 * Opens Edit Picks on the user lineup [userLineupKey] (the edit link, `mypicks/{tab}/{lineupId}/edit`):
 * once My Picks holds the lineup, its picks load into the edit store and the edit-picks graph
 * opens (unless it shows already). Returns whether it opened (false when the lineup's players could
 * not be loaded).
 */
suspend fun openEditPicks(
    userLineupKey: String,
    myPicksViewModel: MyPicksViewModel,
    editPicksViewModel: EditPicksViewModel,
    navController: NavController,
): Boolean {
    // Suspends until the key appears. Upcoming lineups are checked before live ones, and if the
    // key never appears the call never returns.
    val lineup = myPicksViewModel.store.stateFlow.mapNotNull {
        it.lineupsState.upcoming.userLineups[userLineupKey] ?: it.lineupsState.live.userLineups[userLineupKey]
    }.first()
    val opened = editPicksViewModel.open(
        userLineupKey,
        lineup.pickGroupId,
        lineup.lineupPickables.map { it.pickableMarketSelection.pickableMarketSelectionId },
    )
    // Navigation happens only on success and not while the current route is already edit-picks, so
    // the graph is not pushed a second time.
    if (opened && navController.currentDestination?.route != "edit-picks") navController.navigate("edit-picks-graph")
    return opened
}
