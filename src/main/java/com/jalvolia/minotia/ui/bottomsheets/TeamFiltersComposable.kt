/*
 * Renders the team filter section of a bottom sheet: a title, then a horizontally scrolling row of
 * team buttons. The team keys come from the view model's store state, narrowed to
 * filters.teamFilters by select on a coroutine scope owned by this composition, and are read as
 * lifecycle-aware state. Each key becomes one TeamButton that receives the same view model. The
 * caller supplies the row's scroll state, so the scroll position is kept outside this composable.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.ui.buttons.TeamButton
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
fun TeamFiltersComposable(viewModel: PickExperienceViewModel, lazyRowState: LazyListState) {
    // The scope is cancelled when this composable leaves the composition, so work started on it by
    // select stops then too.
    val coroutineScope = rememberCoroutineScope()
    // Keyed on viewModel and coroutineScope so select runs again only when one of them changes,
    // not on every recomposition.
    val teamButtonsKeys by remember(viewModel, coroutineScope) {
        viewModel.store.state
            .select(coroutineScope) { state -> state.filters.teamFilters }
    }.collectAsStateWithLifecycle()

    Box(modifier = Modifier.padding(top = Dimens.sectionTopPadding)) {
        Column {
            Text(
                text = stringResource(R.string.filter_bottomsheet_teams_title),
                modifier = Modifier.padding(
                    start = Dimens.titleHorizontalPadding,
                    top = 0.dp,
                    end = Dimens.titleHorizontalPadding
                ),
                style = TextStyle(
                    color = Colors.filterTitleColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Fonts.titleFontFamily,
                    letterSpacing = 0.64.sp,
                    lineHeight = 12.sp
                )
            )
            Spacer(modifier = Modifier.height(10.dp))
            LazyRow(
                state = lazyRowState,
                horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
            ) {
                // Even with no content, this item gets one itemSpacing gap after it, which pushes
                // the first button right by that amount.
                item {
                    // Empty item used to create additional margin to the far left
                }

                // Keys must be unique, so the buttons are only shown when there are no duplicates
                if (teamButtonsKeys.distinct().size == teamButtonsKeys.size) {
                    // Each key is also the item key. With keys [a, b, a], distinct gives 2 against
                    // a size of 3, so the check fails and only the two empty edge items are shown.
                    items(teamButtonsKeys, key = { teamButtonKey -> teamButtonKey }) { teamButtonKey ->
                        TeamButton(viewModel, teamButtonKey)
                    }
                }

                // Adds one more itemSpacing gap after the last button.
                item {
                    // Empty item used to create additional margin to the far right
                }
            }
        }
    }
}
