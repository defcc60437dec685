/*
 * Renders the filters bottom sheet as a full-size box on the low background colour. It reads the
 * selected league from the store's current state. Team filters appear only for a team sport and
 * share the caller's lazy row state. Matchup filters always follow.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.ui.theme.Colors

@Composable
fun PickExperienceFiltersBottomSheet(
    viewModel: PickExperienceViewModel = hiltViewModel(),
    lazyRowState: LazyListState
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Colors.DK_BACKGROUND_LOW)
    ) {
        Column {
            // The league is looked up by selectedLeagueKey, so a key with no entry in sportLeagues
            // gives null.
            val sportLeague = viewModel.store.state.sportLeagues[viewModel.store.state.selectedLeagueKey]
            // A missing league counts as not a team sport, which hides the team filters.
            val shouldDisplayTeamFilters = sportLeague?.isTeamSport ?: false

            if (shouldDisplayTeamFilters) {
                TeamFiltersComposable(viewModel, lazyRowState = lazyRowState)
            }
            // Matchup filters are shown for every league, including an unknown one.
            MatchupFiltersComposable(viewModel)
        }
    }
}
