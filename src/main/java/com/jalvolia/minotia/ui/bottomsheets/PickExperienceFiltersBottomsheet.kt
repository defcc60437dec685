/*
 * Lays out the pick-experience filter sheet on the theme background: team filters appear only when
 * the selected league is a team sport, and matchup filters always follow. Both read the same view
 * model, and only the team filters get the lazy row state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import theme.Colors

@Composable
fun PickExperienceFiltersBottomsheet(
    viewModel: PickExperienceViewModel = viewModel(),
    lazyRowState: LazyListState
) {
    // A missing league entry for the selected key, or a null flag, counts as not a team sport, so
    // the team filters stay hidden.
    val isTeamSport = viewModel.store.state.sportSelection.leagues[viewModel.store.state.sportSelection.selectedKey]?.isTeamSport ?: false

    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentHeight()
            .background(Colors.background)
    ) {
        Column {
            if(isTeamSport) {
                TeamFiltersComposable(viewModel, lazyRowState)
            }
            MatchupFiltersComposable(viewModel)
        }
    }
}
