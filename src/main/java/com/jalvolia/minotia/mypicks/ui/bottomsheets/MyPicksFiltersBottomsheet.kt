/*
 * Shows a bottom-sheet filter panel with one toggle, chosen by the selected tab, and turns each
 * press into store dispatches. MyPicksFiltersBottomSheet reads two filter flags and the tab from
 * the view model's store. A press first dispatches a tracking pair that createFilterState builds
 * from the values before the press, then an action that flips the filter. FilterRow only lays out
 * a label and a switch and reports presses without a new value.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.jalvolia.minotia.mypicks.redux.actions.LineupAction
import com.jalvolia.minotia.mypicks.redux.actions.SetInjuredCheckedAction
import com.jalvolia.minotia.mypicks.redux.actions.SetWinningCheckedAction
import com.minotia.ui.switch_.BrandedSwitch
import com.jalvolia.minotia.mypicks.redux.actions.FilterTrackingEvent
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
fun MyPicksFiltersBottomSheet(
      viewModel: MyPicksViewModel = hiltViewModel()){
    // The remembered scope is shared by every select call below and is cancelled when this
    // composable leaves the composition.
    val scope = rememberCoroutineScope()
    // Each flag and the tab are collected separately as lifecycle-aware state, so a change to any
    // of them recomposes the sheet.
    val injuredPlayersChecked by viewModel.store.stateFlow
        .select(scope) { it.injuredPlayersChecked }
        .collectAsStateWithLifecycle()
    val winningChecked by viewModel.store.stateFlow
        .select(scope) { it.winningChecked }
        .collectAsStateWithLifecycle()
    val selectedTab by viewModel.store.stateFlow
        .select(scope) { state -> state.selectedTab }
        .collectAsStateWithLifecycle()

    // Background comes after padding in the modifier chain, so the padded margin is left
    // unpainted.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 16.dp)
            .background(AppColors.background),
        horizontalAlignment = Alignment.Start
    ) {
        // The RECENT tab shows only the winning-lineups filter and every other tab shows only the
        // injured-players filter, so the two toggles never appear together.
        if (selectedTab == MyPicksTab.RECENT) {
            // The tracking pair is dispatched before the toggle so it reads both flags as they
            // were before the press; the toggle then sends the negation of the current value.
            FilterRow(
                checked = winningChecked,
                label = stringResource(R.string.mypicks_show_winning_lineups),
                onCheckedChange = {
                    viewModel.store.dispatch(
                        createFilterState(
                            type = FilterTrackingType.WINNING,
                            injuredChecked = injuredPlayersChecked,
                            winningChecked = winningChecked
                        )
                    )
                    viewModel.store.dispatch(SetWinningCheckedAction(!winningChecked))
                }
            )
        } else {
            // This follows the same order as the winning row: tracking first with the values
            // before the press, then the flipped value.
            FilterRow(
                checked = injuredPlayersChecked,
                label = stringResource(R.string.mypicks_show_injured_players),
                onCheckedChange = {
                    viewModel.store.dispatch(
                        createFilterState(
                            type = FilterTrackingType.INJURY,
                            injuredChecked = injuredPlayersChecked,
                            winningChecked = winningChecked
                        )
                    )
                    viewModel.store.dispatch(SetInjuredCheckedAction(!injuredPlayersChecked))
                }
            )
        }
    }
}

// Builds tracking events for both filters; only the toggled filter flips its shown state.
fun createFilterState(
    type: FilterTrackingType,
    injuredChecked: Boolean,
    winningChecked: Boolean
): LineupAction.FilterTrackingPair {
    // isChecked carries the value before the press, while showState carries the value after it,
    // for the toggled type only. For example, with type WINNING, injured true and winning false,
    // the injury event gets isChecked true and showState true, and the winning event gets
    // isChecked false and showState true.
    return LineupAction.FilterTrackingPair(
        injuryTrackingEvent = FilterTrackingEvent(
            type = FilterTrackingType.INJURY,
            isChecked = injuredChecked,
            showState = if (type == FilterTrackingType.INJURY) !injuredChecked else injuredChecked,
        ),
        winningTrackingEvent = FilterTrackingEvent(
            type = FilterTrackingType.WINNING,
            isChecked = winningChecked,
            showState = if (type == FilterTrackingType.WINNING) !winningChecked else winningChecked
        )
    )
}

@Composable
fun FilterRow(
    checked: Boolean,
    label: String,
    onCheckedChange: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f gives the label all the width the switch leaves, which pushes the switch to
        // the end of the row.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = AppColors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Light,
                fontFamily = AppFonts.regular
            ),
        )
        // The callback gets no new value, so the caller's lambda works out what to dispatch.
        BrandedSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
