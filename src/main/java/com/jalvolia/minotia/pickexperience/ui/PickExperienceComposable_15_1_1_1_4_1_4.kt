/*
 * Lazy list item that renders the sport pills row for the pick experience screen. It gives
 * SportPillsRowComposable the store's state, the current search flag, and two LazyListState
 * objects for the league and market pill rows. It also wires two callbacks back to the store: one
 * forwards any ReduxAction, the other dispatches ClearSearchAction. The pills config and live
 * search query come from the view model's pickState.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.M0_2
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.minotia.model.frc.SportPillsConfig
import com.jalvolia.minotia.pickexperience.ui.sportpills.SportPillsRowComposable
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel

    /**
     * Both LazyListState values are owned by the caller. This item only passes them on and never
     * creates them.
     */
    internal class PickExperienceComposable_15_1_1_1_4_1_4(
        private val viewModel: PickExperienceViewModel,
        private val leaguePillsListState: LazyListState,
        private val marketPillsListState: LazyListState,
        private val isLargeDevice: Boolean,
        private val searchActive: M0_2<Boolean>
    ) : (LazyItemScope, Composer, Int) -> Unit {
            override fun invoke(
                item: LazyItemScope,
                composer: Composer,
                itemCount: Int
            ) { 
                // Same skip rule as the other list items: the masked Int equals 0x10 and the
                // composer may skip.
                if (itemCount and 0x51 == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1289960205, itemCount, -1, "com.jalvolia.minotia.pickexperience.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:631)")
                    }
                    // The store's state is passed as the object itself, not as a snapshot of its
                    // current value.
                    val pillsFlow = viewModel.store.state
                    // The search holder is read once per run and passed on as a plain Boolean.
                    val isSearchActive = searchActive.value
                    // New callback instances are built on every run. sportPillsConfig() is cast
                    // with as, so a result that is not a SportPillsConfig throws
                    // ClassCastException here.
                    SportPillsRowComposable(
                        stateFlow = pillsFlow,
                        viewModelDispatch = PickExperienceComposable_15_1_1_1_4_1_4_1(viewModel),
                        leaguePillsListState = leaguePillsListState,
                        marketPillsListState = marketPillsListState,
                        searchActive = isSearchActive,
                        closeSearch = PickExperienceComposable_15_1_1_1_4_1_4_2(viewModel),
                        isTablet = isLargeDevice,
                        config = viewModel.pickState.sportPillsConfig() as SportPillsConfig,
                        liveQuery = viewModel.pickState.searchQuery,
                        composer,
                        150994952,
                        0
                    ) 
                    // Ends the trace section only when tracing is active, matching the guarded
                    // start.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
