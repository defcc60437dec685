/*
 * Renders the sport pills row as one lazy list item, composing SportPillsRowComposable unless the
 * changed bits and the composer allow a skip. It hands over the store's state flow, new league and
 * stat pill click handlers, the search flag read at compose time and the environment's pill
 * config. It also forwards the parent's dirty bits, shifted into the child's layout.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.jalvolia.minotia.ui.sportpills.SportPillsRowComposable
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.frc.SportPillsConfig

internal class SportPillsItem(
    private val viewModel: PickExperienceViewModel,
    private val leaguePillsListState: LazyListState,
    private val statPillsListState: LazyListState,
    private val isLargeDevice: Boolean,
    private val dirty: Int,
    private val searchActive: State<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // The skip test of IconsRowItem, inverted: either changed masked with 0x51 giving
        // something other than 0x10, or a composer that is not skipping, leads to a full pass.
        if ((changed and 0x51 != 0x10 || !composer.skipping)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    149055284,
                    "com.jalvolia.minotia.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:589)",
                )
            }
            // The config is fetched from the environment on each pass. For changed, dirty = 0x1C00
            // shifts right by 3 to 0x380, which passes the 0x380 mask and fails the other two,
            // giving 0x388 before the stable bits are added, shifted up by 21.
            SportPillsRowComposable(
                stateFlow = viewModel.store.stateFlow(),
                onLeaguePillClicked = LeaguePillClickHandler(viewModel),
                listState = leaguePillsListState,
                statPillsListState = statPillsListState,
                searchActive = searchActive.value,
                onStatPillClicked = StatPillClickHandler(viewModel),
                isLargeDevice = isLargeDevice,
                sportPillsConfig = viewModel.environment.sportPillsConfig().invoke(),
                composer = composer,
                // Forwards the parent's dirty bits for the shared parameters.
                changed =
                    (
                        0x8 or
                            ((dirty shr 0x3) and 0x380) or
                            ((dirty shr 0x3) and 0x1c00) or
                            ((dirty shr 0x3) and 0x380000) or
                            (SportPillsConfig.stable shl 21)
                    ),
                defaults = 0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
