/*
 * Records a team filters click, runs a call on the team filters list state in a launched
 * coroutine, resets the filters in the store and opens the filters sheet.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.lazy.LazyListState
import appstate.ResetFilterAction
import com.jalvolia.minotia.tracking.TeamFiltersClickEvent
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TeamFiltersClick(
    private val viewModel: PickExperienceViewModel,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch().invoke(TeamFiltersClickEvent)
        // launch returns without waiting, so the reset dispatch and the navigation below do not
        // wait for this call to complete.
        coroutineScope.launch {
            teamFiltersListState.i(0, 0)
        }
        viewModel.store.dispatch().invoke(ResetFilterAction)
        onNavigateFiltersBottomSheet.invoke()
    }
}
