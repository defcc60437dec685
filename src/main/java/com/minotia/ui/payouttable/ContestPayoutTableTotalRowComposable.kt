/*
 * Renders the closing row of a payout table as four cells in a Row with 8dp horizontal padding:
 * the first three share one weight and the last takes a separate payout weight. Only the third
 * cell reads data, turning contestTableDetails.totalPrizeSplitForEnteredContests into a dollar
 * string; the other cells are fixed text or empty space.
 */
package com.minotia.ui.payouttable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jalvolia.minotia.R
import com.minotia.model.ContestTableDetails
import com.minotia.ui.util.PayoutRangeFormatter.format
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * Each text cell gets columnWeight and the trailing Box gets payoutColumnWeight, so with the
 * defaults 1, 1, 1 and 0.6 each text cell takes 1/3.6 of the row width and the empty cell takes
 * 0.6/3.6.
 */
@Composable
fun ContestPayoutTableTotalRow(
    columnWeight: Float = 1f,
    payoutColumnWeight: Float = 0.6f,
    contestTableDetails: ContestTableDetails = ContestTableDetails(),
) {
    Row(
        modifier = Modifier.padding(horizontal = 8.dp)
    ) {
        Text(
            "Total",
            color = Colors.textPrimary,
            modifier = Modifier.weight(columnWeight),
            letterSpacing = Dimens.labelLetterSpacing,
            style = TextStyle(
                fontSize = Dimens.labelTextSize,
                fontWeight = Dimens.labelFontWeight,
                fontFamily = Fonts.primaryFamily,
                lineHeight = Dimens.labelLineHeight
            )
        )
        Text(
            "100%",
            color = Colors.textPrimary,
            modifier = Modifier
                .weight(columnWeight),
            letterSpacing = Dimens.labelLetterSpacing,
            style = TextStyle(
                fontSize = Dimens.labelTextSize,
                fontWeight = Dimens.labelFontWeight,
                fontFamily = Fonts.primaryFamily,
                lineHeight = Dimens.labelLineHeight
            )
        )
        // toInt drops any fraction toward zero, so a total of 1250.75 reaches
        // PayoutRangeFormatter.format as 1250, and that result fills the placeholder of the
        // dollar-value string resource.
        Text(
            stringResource(R.string.contest_breakdown_dollar_value).format(
                format(contestTableDetails.totalPrizeSplitForEnteredContests.toInt())
            ),
            color = Colors.textPrimary,
            modifier = Modifier
                .weight(columnWeight),
            letterSpacing = Dimens.labelLetterSpacing,
            style = TextStyle(
                fontSize = Dimens.labelTextSize,
                fontWeight = Dimens.labelFontWeight,
                fontFamily = Fonts.primaryFamily,
                lineHeight = Dimens.labelLineHeight
            )
        )
        // Draws nothing but still takes the payout weight, leaving that column's share of the
        // width blank in this row.
        Box(modifier = Modifier.weight(payoutColumnWeight))
    }
}
