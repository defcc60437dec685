/*
 * Shows the sort-by bottom sheet by deriving two lifecycle-aware values from the store, the sort
 * buttons and the selected tab, and drawing one MyPicksSortByItem for each button. A tap reads the
 * current selection from the store, then dispatches NewSortClick followed by SortByItemClicked.
 */
package com.jalvolia.minotia.mypicks.ui.sortby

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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.minotia.mypicks.model.MyPicksSortByOrder
import com.jalvolia.minotia.mypicks.model.MyPicksSortByType
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.selectState
import com.jalvolia.redux.observeState
import com.jalvolia.minotia.mypicks.redux.actions.NewSortClick
import com.jalvolia.minotia.mypicks.redux.actions.SetSortOptionAction as SortByItemClicked
import com.minotia.ui.theme.Colors

@Composable
fun MyPicksSortByBottomsheet(model: MyPicksViewModel = viewModel()) {
    val scope = rememberCoroutineScope()
    // Keyed on model and scope, so the derived flow is built once and reused, not rebuilt on every
    // recomposition.
    val sortButtons by remember(model, scope) {
        model.store.observeState().selectState(scope) { state -> state.sortByButtons() }
    }.collectAsStateWithLifecycle()
    val tabState by remember(model, scope) {
        model.store.observeState().selectState(scope) { state -> state.selectedTab }
    }.collectAsStateWithLifecycle()

    // Padding comes before background, so the 16dp margin lies outside the coloured area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(Colors.sortBySheetBackground),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The tap handler reads model.store.state at tap time, before either dispatch, so it
        // captures the selection that existed before this tap. If nothing is selected it falls
        // back to START_TIME and EARLY_TO_LATE.
        sortButtons.forEach {
            MyPicksSortByItem(item = it, selectedTab = tabState, onSelect =
            { value ->
                val selectedButton = model.store.state.sortByButtons()
                    .firstOrNull { b -> b.isSelected }
                val type = selectedButton?.type ?: MyPicksSortByType.START_TIME
                val order = selectedButton?.order ?: MyPicksSortByOrder.EARLY_TO_LATE
                model.store.dispatch(
                    NewSortClick(
                        selectedSortByType = type,
                        selectedSortByOrder = order,
                        newSortByType = it.type,
                        newSortByOrder = it.order
                    )
                )
                model.store.dispatch(SortByItemClicked(it))
            })
        }
    }
}
