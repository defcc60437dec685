/*
 * Draws a row of stat filter pills through StatPillsRow, using the view model's store state. It
 * reads the active filter and the all pill from that state, and it sends stats clicks and pill
 * taps back to the view model. When the all pill is active, it moves the shared LazyListState to
 * its first item, and callers can add their own list items through pillsCallback.
 */
package com.jalvolia.minotia.pickexperience.ui.marketsrow
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.AllPillItem

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.FilterPill as StatPillFilter

import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Dimens as ThemeSpacing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.libraries.arenacomponentcompose.StatPillsRow
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.ui.util.EdgeSide
import com.minotia.ui.util.gradientEdge

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun MarketsPillsComposable(
    model: PickExperienceViewModel,
    isFocused: Boolean = true,
    statPillsListState: LazyListState,
    statPillsProvider: () -> Map<String, StatPillFilter>,
    pillsCallback: ((LazyListScope) -> Unit)? = null,
) {
    // The state is collected only while the lifecycle is at least STARTED, and each new state
    // recomposes this function.
    val currentState by model.store.stateFlow.collectAsStateWithLifecycle()
    val selectedStat = currentState.filter.activeFilter
    // A new AllPillItem is built from the state's name and status on every composition, and it is
    // the key for the scroll effect below.
    val allPill = currentState.filter.allPill.let { AllPillItem(it.name, it.filterPillStatus) }
    // The map is read once per composition, and the tap handler below passes this same snapshot to
    // the view model.
    val statPillsMap: Map<String, StatPillFilter> = statPillsProvider.invoke()

    // Scroll back to the first pill whenever the "all" pill becomes active
    val scrollTriggerCallback: suspend CoroutineScope.() -> Unit = {
        if (allPill.status == PillStatus.ACTIVE) {
            statPillsListState.scrollToItem(0)
        }
    }
    // Keyed on allPill, so the check runs on the first composition and again only when allPill is
    // no longer equal to its previous value; an active all pill then scrolls the row back to index
    // 0.
    LaunchedEffect(allPill, scrollTriggerCallback)
    // Reports the filter that was active in this composition, not one read again at click time.
    val pillsActionCallback: () -> Unit = { model.onStatsClicked(selectedStat) }

    val specialCallback: (StatPillFilter) -> Unit = { model.onStatPillTapped(it, statPillsMap) }

    val spacing = ThemeSpacing.pillsRowSpacing

    // Padding comes before background in the modifier chain, so the background colour fills only
    // the area inside the start spacing.
    StatPillsRow(
        statPillsProvider = statPillsProvider,
        isFocused = isFocused,
        state = statPillsListState,
        showDefaultSelectedForAll = false,
        allPill = allPill,
        statsClickAction = pillsActionCallback,
        statPillTapCallback = specialCallback,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(
                start = spacing,
            )
            .gradientEdge(
                colors = listOf(ThemeColors.pillsRowBackground, Color.Transparent),
                edgeSide = EdgeSide.START,
                size = 35f,
            )
            .background(ThemeColors.pillsRowBackground),
        paddingValues = PaddingValues(spacing),
        extraItems = pillsCallback,
    )
}
