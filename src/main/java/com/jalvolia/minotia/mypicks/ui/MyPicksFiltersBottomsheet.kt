/*
 * Renders a bottom sheet of filter switches for the picks screen, reading filter flags and the
 * selected tab from the view model's store and dispatching actions back to it. Which switches
 * appear depends on the tab: RECENT shows only the winning filter, LIVE shows the late-swap
 * filter, a divider and the injury filter, and any other tab shows only the injury filter. Each
 * tap first dispatches a tracking event built from the current flags, then a toggle action
 * carrying the negated flag. FilterRow draws one labelled switch, and buildFilterTrackingData
 * builds the before-and-after snapshot for the event.
 */
package com.jalvolia.minotia.mypicks.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.tracking.FilterTrackingType
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.select
import com.minotia.ui.switch_.BrandedSwitch
import state.InjuryFilterToggled
import state.LateSwapFilterToggled
import state.WinningFilterToggled
import theme.Colors
import theme.Fonts
import tracking.FilterTrackingItem
import tracking.NewFilterOptionClick

@Composable
fun MyPicksFiltersBottomsheet(
    viewModel: MyPicksViewModel = hiltViewModel()
) {
    // The composition-bound coroutine scope is passed to every select call below.
    val scope = rememberCoroutineScope()
    // Each flag is collected as its own lifecycle-aware state, and the click lambdas read the
    // values captured at the last recomposition, so every dispatch uses what the user currently
    // sees.
    val isInjuredPlayersChecked by viewModel.store.state()
        .select(scope) { it.injuredPlayersChecked }
        .collectAsStateWithLifecycle()
    val isLateSwapEligibleChecked by viewModel.store.state()
        .select(scope) { it.lateSwapEligibleChecked }
        .collectAsStateWithLifecycle()
    val isWinningChecked by viewModel.store.state()
        .select(scope) { it.winningChecked }
        .collectAsStateWithLifecycle()
    val selectedTab by viewModel.store.state()
        .select(scope) { state -> state.selectedTab }
        .collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp,
                bottom = 16.dp
            )
            .background(Colors.background),
        horizontalAlignment = Alignment.Start
    ) {
        // RECENT gets the winning filter alone, and the else branch covers every other tab.
        if (selectedTab == MyPicksTab.RECENT) {
            // The tracking event is dispatched before the toggle, so its before values match the
            // shown state; the new value is the negation of the captured flag, since the switch
            // callback passes no value.
            FilterRow(
                checked = isWinningChecked,
                label = stringResource(R.string.my_picks_filter_winning_slip),
                onCheckedChange = {
                    viewModel.store.dispatch(
                        buildFilterTrackingData(
                            FilterTrackingType.WINNING,
                            isInjuredPlayersChecked,
                            isLateSwapEligibleChecked,
                            isWinningChecked
                        )
                    )
                    viewModel.store.dispatch(
                        WinningFilterToggled(!isWinningChecked)
                    )
                }
            )
        } else {
            // Only LIVE adds the late-swap row above the injury row.
            if (selectedTab == MyPicksTab.LIVE) {
                FilterRow(
                    checked = isLateSwapEligibleChecked,
                    label = stringResource(R.string.my_picks_filter_late_swap_eligible),
                    onCheckedChange = {
                        viewModel.store.dispatch(
                            buildFilterTrackingData(
                                FilterTrackingType.LATE_SWAP,
                                isInjuredPlayersChecked,
                                isLateSwapEligibleChecked,
                                isWinningChecked
                            )
                        )
                        viewModel.store.dispatch(
                            LateSwapFilterToggled(!isLateSwapEligibleChecked)
                        )
                    }
                )
                // Separates the late-swap row from the injury row and is drawn only on LIVE, where
                // both rows appear.
                Divider(
                    color = Colors.divider,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 16.dp)
                )
            }
            // The injury row appears on every tab except RECENT, and it is tracked and toggled the
            // same way as the other two rows.
            FilterRow(
                checked = isInjuredPlayersChecked,
                label = stringResource(R.string.my_picks_filter_out_and_injured),
                onCheckedChange = {
                    viewModel.store.dispatch(
                        buildFilterTrackingData(
                            FilterTrackingType.INJURY,
                            isInjuredPlayersChecked,
                            isLateSwapEligibleChecked,
                            isWinningChecked
                        )
                    )
                    viewModel.store.dispatch(
                        InjuryFilterToggled(!isInjuredPlayersChecked)
                    )
                }
            )
        }
    }
}

/**
 * The callback takes no argument, so each caller works out the new checked value itself from its
 * own state.
 */
@Composable
fun FilterRow(
    checked: Boolean,
    label: String,
    onCheckedChange: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1 lets the label fill the width the switch leaves, which keeps the switch at
        // the end of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = label,
            style = TextStyle(
                color = Colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Light,
                fontFamily = Fonts.primary
            )
        )

        // The switch only shows the checked value passed in, so it changes only after the
        // dispatched toggle updates the store and the screen recomposes.
        BrandedSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

// Tracking event holding each filter's value before and after toggling the filter of the given type.
private fun buildFilterTrackingData(
    filterTrackingType: FilterTrackingType,
    isInjuredPlayersChecked: Boolean,
    isLateSwapEligibleChecked: Boolean,
    isWinningChecked: Boolean
): NewFilterOptionClick {
    // Only the item whose type matches the argument flips. For example, LATE_SWAP with injured
    // true, late swap false and winning false gives injury true to true, late swap false to true
    // and winning false to false.
    return NewFilterOptionClick(
        injury = FilterTrackingItem(
            filterTrackingType = FilterTrackingType.INJURY,
            before = isInjuredPlayersChecked,
            after = if (filterTrackingType == FilterTrackingType.INJURY) !isInjuredPlayersChecked else isInjuredPlayersChecked
        ),
        lateSwap = FilterTrackingItem(
            filterTrackingType = FilterTrackingType.LATE_SWAP,
            before = isLateSwapEligibleChecked,
            after = if (filterTrackingType == FilterTrackingType.LATE_SWAP) !isLateSwapEligibleChecked else isLateSwapEligibleChecked
        ),
        winning = FilterTrackingItem(
            filterTrackingType = FilterTrackingType.WINNING,
            before = isWinningChecked,
            after = if (filterTrackingType == FilterTrackingType.WINNING) !isWinningChecked else isWinningChecked
        )
    )
}
