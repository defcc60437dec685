/*
 * Shows a titled, horizontally scrolling row of team filter items. The team keys come from the
 * view model's store state, taken from the team buttons map in its iteration order. Each key
 * becomes one TeamFilterItem together with a disabled flag.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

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

import com.jalvolia.minotia.pickexperience.ui.buttons.TeamFilterItem
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Dimens as Size

/**
 * The caller passes in lazyRowState instead of it being remembered here, so the caller keeps the
 * scroll position and can drive it.
 */
@Composable
fun TeamFiltersComposable(
    viewModel: PickExperienceViewModel,
    lazyRowState: LazyListState
) {
    // The derived flows below are built in this scope, which is cancelled when this composable
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on viewModel, so the mapped flow is built once per view model rather than on every
    // recomposition.
    val teamKeys by remember(viewModel) {
        viewModel.store.stateFlow
            .mapState(coroutineScope) { it.buttons.teamButtons.keys.toList() }
    }.collectAsStateWithLifecycle()

    // Maps every state to an empty set, so each item below currently receives false as its
    // disabled flag.
    val disabledTeamKeys by remember(viewModel) {
        viewModel.store.stateFlow
            .mapState(coroutineScope) { emptySet<String>() }
    }.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier.padding(top = Size.XLARGE)
    ) {
        Column {
            Text(
                // section title string resource
                text = stringResource(2131886416),
                modifier = Modifier.padding(start = Size.LARGE, top = 0.dp, end = Size.LARGE),
                style = TextStyle(
                    color = Colors.LABEL,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = Fonts.PRIMARY,
                    letterSpacing = 0.64.sp,
                    lineHeight = 12.sp,
                ),
            )
            Spacer(Modifier.height(10.dp))

            LazyRow(
                state = lazyRowState,
                horizontalArrangement = Arrangement.spacedBy(Size.MEDIUM),
            ) {
                // A null list renders no items.
                teamKeys?.let { teams ->
                    items(teams, key = { it }) {
                        TeamFilterItem(
                            viewModel,
                            it,
                            disabledTeamKeys.contains(it)
                        )
                    }
                }
            }
        }
    }
}
