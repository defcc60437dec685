/*
 * Builds the expanded body of an upcoming lineup cell as one vertical stack: the entry fee line, a
 * payout summary, a short contest summary note, a button that opens the contest breakdown, and the
 * lineup ID. Payout figures come from the lineup's estimated payouts and its player count. The
 * range flag switches both the payout title and whether ranges are shown. The view model is read
 * only for the payout range tooltip text.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.libraries.arenacomponentcompose.button.ArenaButton
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.model.MyPicksLineup
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.model.PayoutRangeStatus
import com.minotia.model.createPayoutInfo
import com.minotia.ui.payoutsummary.PayoutSummary
import theme.Colors
import theme.Fonts

@Composable
internal fun UpcomingLineupCellExpanded(
    modifier: Modifier,
    viewModel: MyPicksViewModel,
    entryAmount: Double,
    userLineupKey: String,
    lineup: MyPicksLineup,
    onNavigateTotalContests: (String) -> Unit,
    arePayoutRangesEnabled: Boolean = false,
    onOpenInfoDialog: () -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // The entry amount is formatted as currency and inserted into the localized fee label.
        Text(
            text = stringResource(
                R.string.upcoming_lineup_cell_my_entry_fees_label,
                CurrencyUtil.formatCurrency(0, entryAmount),
            ),
            color = Colors.primaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
            fontFamily = Fonts.primary,
            lineHeight = 20.sp,
        )
        // A lineup with no estimated payouts is given an empty payout list, and the maximum pick
        // count is the lineup's current number of players. With ranges enabled, a tooltip click
        // opens the info dialog through the caller's callback. The range header falls back to an
        // empty string when the config, its tooltips or the prizingRange entry is absent.
        PayoutSummary(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    vertical = 24.dp,
                ),
            payoutTitle = if (arePayoutRangesEnabled) {
                R.string.upcoming_lineup_cell_estimated_prize_range_button
            } else {
                R.string.upcoming_lineup_cell_estimated_prizing_button
            },
            payoutInfo = createPayoutInfo(
                maxNumberOfPicks = lineup.players.size,
                lineupPayouts = lineup.estimatedPayout ?: listOf(),
            ),
            entryAmount = entryAmount,
            shouldShowRangeOnPrizing = arePayoutRangesEnabled,
            payoutRangeStatus = PayoutRangeStatus.UPCOMING,
            onPayoutRangeToolTipClick = onOpenInfoDialog,
            payoutRangeHeader = viewModel.environment.payoutRangeConfig().invoke()?.tooltips?.get("prizingRange") ?: "",
            isCompact = false,
        )
        Text(
            text = stringResource(R.string.upcoming_lineup_cell_prizing_contest_summary),
            color = Colors.primaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
            fontFamily = Fonts.primary,
            lineHeight = 20.sp,
        )
        // The remember call is keyed on both the callback and the lineup key. It keeps the same
        // click lambda across recompositions until either one changes, so the button always
        // navigates with the current key.
        ArenaButton(
            modifier = Modifier
                .padding(
                    vertical = 16.dp,
                )
                .fillMaxWidth(),
            text = stringResource(R.string.view_contest_breakdown_button),
            onClick = remember(onNavigateTotalContests, userLineupKey) {
                { onNavigateTotalContests(userLineupKey) }
            },
        )
        // The lineup key is also shown as small secondary text at the bottom of the cell.
        Text(
            text = stringResource(R.string.lineup_cell_lineup_id_label, userLineupKey),
            color = Colors.secondaryText,
            fontSize = 10.sp,
            fontWeight = FontWeight.Light,
            fontFamily = Fonts.primary,
            lineHeight = 16.sp,
        )
    }
}
