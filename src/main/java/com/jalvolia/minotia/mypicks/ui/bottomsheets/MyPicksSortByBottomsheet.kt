/*
 * Shows the sort options as a column of selectable items in a bottom sheet. It observes the sort
 * buttons and the selected tab from the view model's store and passes both to each item. A tap
 * dispatches two actions in order: one carrying the previous and the new sort type and order, then
 * one marking the tapped button as selected.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import actions.SortByButtonSelected
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.mypicks.model.MyPicksSortByOrder
import com.jalvolia.minotia.mypicks.model.MyPicksSortByType
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.mapState
import lineup.LineupAction
import theme.Colors
import theme.Dimens

@Composable
fun MyPicksSortByBottomSheet(
    viewModel: MyPicksViewModel = hiltViewModel()
) {
    val scope = rememberCoroutineScope()

    // Keying remember on the view model and the scope builds the mapped flow once per pair,
    // instead of once on every recomposition.
    val sortByButtons by remember(viewModel, scope) {
        viewModel.store.stateFlow.mapState(scope) { state ->
            state.sortByButtons
        }
    }.collectAsStateWithLifecycle()

    val selectedTab by remember(viewModel, scope) {
        viewModel.store.stateFlow.mapState(scope) { s ->
            s.selectedTab
        }
    }.collectAsStateWithLifecycle()

    // Padding comes before background in the modifier chain, so the 16 dp margin sits outside the
    // coloured area.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(16.dp)
            .background(
                color = Colors.sheetBackground,
                shape = RectangleShape
            ),
        verticalArrangement = Arrangement.spacedBy(Dimens.contentSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // The click callback ignores its String argument. It reads the current selection from the
        // store at tap time rather than from the collected list. If no button is selected, it
        // falls back to START_TIME and EARLY_TO_LATE. For example, tapping item X with nothing
        // selected dispatches SortByChanged(START_TIME, EARLY_TO_LATE, X.type, X.order).
        sortByButtons.forEach { item ->
            MyPicksSortByItem(item, selectedTab, { _: String ->
                viewModel.store.dispatch(
                    LineupAction.SortByChanged(
                        viewModel.store.state.sortByButtons.firstOrNull { it.isSelected }?.type ?: MyPicksSortByType.START_TIME,
                        viewModel.store.state.sortByButtons.firstOrNull { it.isSelected }?.order
                            ?: MyPicksSortByOrder.EARLY_TO_LATE,
                        item.type,
                        item.order
                    )
                )
                // The previous type and order were already read when SortByChanged was built, so
                // this action reaches the store only after the change has been recorded with both
                // its old and new values.
                viewModel.store.dispatch(SortByButtonSelected(item))
            })
        }
    }
}
