/*
 * Renders a static preview of payout ranges as nine rows stacked in a column. Each row pairs the
 * same fixed "5/5 Correct" label with a payout range built from hardcoded numbers. Every range
 * goes through the private PayoutRangeComposable adapter at the bottom, which renames its
 * arguments and passes them to the overload that takes entryFee, the three estimate multipliers,
 * maximum and status. On the way, the adapter divides quickPickPayout by entryAmount to get the
 * low multiplier, and divides buyInCents by 100 to get maximum. No state is held, so every
 * recomposition draws the same rows.
 */
package com.minotia.ui.payoutrange

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.minotia.model.PayoutRangeStatus

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * Demo composable showing PayoutRangeComposable usage
 * with different configurations
 */
@Composable
fun PayoutRangeDemo() {
    // Rows appear top to bottom in call order. The column has no scroll modifier, so rows that do
    // not fit its height cannot be scrolled into view.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center
    ) {
        // First UPCOMING row. The adapter turns its values into a low multiplier of 14.0 / 2.50 =
        // 5.6 and a maximum of 20000.0 / 100 = 200.0. The average 7.5 and high 17.0 pass through
        // unchanged.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every row has this shape: a label with 16dp start and 34dp end padding, then a range
            // with 16dp end padding, centred on each other vertically. Each row repeats its own
            // modifiers and style, so editing one row changes no other.
            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )

            // Upcoming contest
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 7.5,
                baseMultiplier = 17.0,
                entryAmount = 2.50,
                winnings = 2.60,
                quickPickPayout = 14.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.UPCOMING
            )
        }

        // Second UPCOMING row, with a smaller entry and a wider gap between the average and high
        // multipliers than the first.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The label is fixed text and is not computed from the range values, so it reads the
            // same whatever the winnings or status.
            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // Low multiplier is 10.0 / 2.10 ≈ 4.76, average 10.0, high 40.0 and maximum 200.0.
            // entryAmount must stay nonzero: with 0.0 the Double division gives Infinity or NaN
            // instead of throwing.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 40.0,
                entryAmount = 2.10,
                winnings = 9.90,
                quickPickPayout = 10.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.UPCOMING
            )
        }

        // The only LIVE_STAGE_ONE row, showing 10.0 won against a 2.50 entry.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // Low multiplier is 14.0 / 2.50 = 5.6, the same as the first row, with an average of
            // 10.0 and a high of 17.0.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 17.0,
                entryAmount = 2.50,
                winnings = 10.0,
                quickPickPayout =  14.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.LIVE_STAGE_ONE
            )
        }

        // The rows from here through the one at 198 are all LIVE_STAGE_TWO. They share entry 1.20,
        // winnings 1.50 and quick pick 2.0, and differ only in baseMultiplier, so they vary just
        // the high estimate.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // Low multiplier is 2.0 / 1.20 ≈ 1.67 and the average is 10.0. The high of 1.0 sits
            // below both, so this row passes the three multipliers in descending rather than
            // ascending order.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 1.0,
                entryAmount = 1.20,
                winnings = 1.50,
                quickPickPayout = 2.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.LIVE_STAGE_TWO
            )
        }
        // Second LIVE_STAGE_TWO row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // Same low ≈ 1.67 and average 10.0 as the row above, with the high raised to 24.0.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 24.0,
                entryAmount = 1.20,
                winnings = 1.50,
                quickPickPayout = 2.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.LIVE_STAGE_TWO
            )
        }
        // Third LIVE_STAGE_TWO row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // High of 13.0 lies between the average 10.0 and the 24.0 and 25.0 of its neighbours.
            // The four LIVE_STAGE_TWO rows are therefore not in ascending order of high estimate.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 13.0,
                entryAmount = 1.20,
                winnings = 1.50,
                quickPickPayout = 2.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.LIVE_STAGE_TWO
            )
        }
        // Fourth and last LIVE_STAGE_TWO row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // High of 25.0 is the largest of the four LIVE_STAGE_TWO rows. As in every row,
            // buyInCents of 20000.0 makes maximum 200.0.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 25.0,
                entryAmount = 1.20,
                winnings = 1.50,
                quickPickPayout = 2.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.LIVE_STAGE_TWO
            )
        }

        // The only PAYOUT_PENDING row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // Entry, winnings, quick pick and high all match the first row. Only the average
            // differs, 10.0 here against 7.5, so the two rows show nearly the same range under
            // different statuses.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 17.0,
                entryAmount = 2.50,
                winnings = 2.60,
                quickPickPayout = 14.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.PAYOUT_PENDING
            )
        }

        // The only RECENT row, placed last in the column.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "5/5 Correct",
                modifier = Modifier.padding(start = 16.dp, end = 34.dp),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.TextSize.lg,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.sansRegular,
                    lineHeight = Dimens.LineHeight.lg,
                ),
            )
            // Low multiplier is 14.0 / 2.50 = 5.6, average 10.0 and high 60.0, the widest spread
            // of any row, with 13.99 won against a 2.50 entry.
            PayoutRangeComposable(
                modifier = Modifier.padding(end = 16.dp),
                currentMultiplier = 10.0,
                baseMultiplier = 60.0,
                entryAmount = 2.50,
                winnings = 13.99,
                quickPickPayout = 14.0,
                buyInCents = 20000.0,
                contestStatus = PayoutRangeStatus.RECENT
            )
        }
    }
}

/**
 * One row's payout range: [entryAmount] at stake, [winnings] won so far, the estimates from the quick pick's payout
 * (low) over [currentMultiplier] (average) to [baseMultiplier] (high), capped at the [buyInCents] in dollars.
 */
@Composable
private fun PayoutRangeComposable(
    modifier: Modifier,
    currentMultiplier: Double,
    baseMultiplier: Double,
    entryAmount: Double,
    winnings: Double,
    quickPickPayout: Double,
    buyInCents: Double,
    contestStatus: PayoutRangeStatus,
) = PayoutRangeComposable(
    modifier = modifier,
    entryFee = entryAmount,
    liveActualWinnings = winnings,
    lowEstimateMultiplier = quickPickPayout / entryAmount,
    averageEstimateMultiplier = currentMultiplier,
    highEstimateMultiplier = baseMultiplier,
    maximum = buyInCents / 100,
    status = contestStatus,
)
