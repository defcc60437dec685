/*
 * Renders the stat pill filter row, with its selection state held in the pick-experience Redux
 * store. It subscribes to two slices of that state, the selected stat key and the all pill, and
 * passes them into a shared pill filter component. The caller supplies the pill map and the list
 * state, which are passed through as well. Clicks go back out as store actions dispatched through
 * the same view model.
 */
package com.jalvolia.minotia.ui.statsrow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.libraries.arenacomponentcompose.PillsFilterComposable
import com.jalvolia.libraries.arenacomponentcompose.fadingEdge
import com.jalvolia.minotia.tracking.StatPillSelected
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import pickexperience.PickExperienceState
import pickexperience.SetSelectedStatKey
import pickexperience.StatPillClicked
import pills.StatPill
import theme.Colors
import theme.Dimens

@Composable
fun StatsPillsComposable(
    viewModel: PickExperienceViewModel = viewModel(),
    statPillsListState: LazyListState,
    statPillsProvider: () -> Map<String, StatPill>
) {
    // This scope is tied to this call's place in the composition and is cancelled when it leaves.
    // Both select calls below receive it.
    val scope = rememberCoroutineScope()
    // Only the all-pill click handler reads this value. Collection is lifecycle-aware, so updates
    // arrive while the lifecycle is at least started, and each change recomposes this function.
    val selectedStatKey by select(viewModel.store.stateFlow(), scope, { state: PickExperienceState ->
        state.pills.selectedStatKey
    }).collectAsStateWithLifecycle()
    val allPill by select(viewModel.store.stateFlow(), scope, { state: PickExperienceState ->
        state.pills.allPill
    }).collectAsStateWithLifecycle()
    // Copies the delegated value into a plain local, so the argument below reads the state once.
    val allPillEntry = allPill

    // A pill click dispatches two actions in order: first StatPillSelected, with the pill looked
    // up from a fresh call of statPillsProvider, then StatPillClicked with the key. getValue
    // throws NoSuchElementException if the clicked key is missing from the map the provider
    // returns at that moment.
    PillsFilterComposable(
        pillModels = statPillsProvider,
        listState = statPillsListState,
        isAllSelected = false,
        allPill = allPillEntry,
        onAllPillClick = {
            if (selectedStatKey != "ALL") {
                // This dispatches "ALL" so the selection returns to the all pill.
                viewModel.store.dispatch()(
                    SetSelectedStatKey(
                        selectedKey = "ALL",
                    ),
                )
            }
        },
        null,
        null,
        onPillClick = { pillKey ->
            viewModel.store.dispatch()(
                StatPillSelected(
                    selectedPill = statPillsProvider().getValue(pillKey),
                ),
            )
            viewModel.store.dispatch()(StatPillClicked(selectedKey = pillKey))
        },
        modifier =
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = Dimens.spacing)
            .fadingEdge(listOf(Color.Transparent, Colors.background))
            .background(Colors.background),
        contentPadding =
        PaddingValues(
            Dimens.spacing,
            Dimens.spacing,
            Dimens.spacing,
            Dimens.spacing,
        ),
    )
}
