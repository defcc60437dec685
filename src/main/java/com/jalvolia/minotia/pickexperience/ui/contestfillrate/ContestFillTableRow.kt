/*
 * Draws one row of a contest fill table for a single pick level: a label, a progress bar with a
 * percentage caption, and the remaining value. One flag, isContestFull, is computed up front and
 * feeds every column. It dims the whole row, forces the bar to 100% with a gradient, and swaps
 * both captions for fixed text. The outer columns are weighted 0.3, 0.4 and 0.3 of the row width.
 */
package com.jalvolia.minotia.pickexperience.ui.contestfillrate

import com.jalvolia.minotia.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvolia.libraries.arenacomponentcompose.StaticProgressBarComposable
import java.math.BigDecimal
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Colors as PicksixColors

/**
 * contestFillRate is a percentage from 0 to 100, not a fraction. It is divided by 100 only for the
 * bar's progress.
 */
@Composable
fun ContestFillTableRow(pickLevel: Int, contestFillRate: Float, remainingValue: BigDecimal, softCapValue: Int, backgroundColor: Color) {
    // Full at 100%, or once the soft cap is reached with nothing remaining
    val isContestFull = (contestFillRate == 100f) || (contestFillRate >= softCapValue && remainingValue.compareTo(BigDecimal.ZERO) == 0)
    // The alpha is applied to the row itself, so a full contest fades its label, bar and texts
    // together to 40%.
    Row(
        modifier = Modifier
            .background(color = backgroundColor, shape = RectangleShape)
            .fillMaxWidth()
            .height(Dimens.tableRowHeight)
            .padding(horizontal = Dimens.paddingMedium)
            .alpha(if (isContestFull) 0.4f else 1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is built from the number, so pickLevel 4 reads "4-Pick".
        Text(
            text = "$pickLevel-Pick",
            style = TextStyle(
                color = PicksixColors.primaryTextOnDark,
                fontSize = Dimens.textUnitMedium,
                fontWeight = Dimens.emphasisFontWeight,
                fontFamily = Fonts.primaryFamily,
                lineHeight = Dimens.textUnitLarge
            ),
            modifier = Modifier
                .weight(.3f)
        )

        // Inside this nested Row the bar's 0.4 and the caption's 0.3 weights are relative to each
        // other. The bar gets 4/7 of this column and the caption gets 3/7.
        Row(
            modifier = Modifier
                .weight(.4f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A full contest is drawn at progress 1 even if the rate is below 100. For example, at
            // softCapValue 90 with a rate of 92 and nothing remaining, the bar fills completely.
            // Only then is a gradient brush passed; otherwise null leaves the plain foreground
            // colour.
            StaticProgressBarComposable(
                progress = if (isContestFull) 1f else (contestFillRate / 100f),
                height = Dimens.progressBarCornerRadius,
                foregroundColor = PicksixColors.buttonsActive,
                modifier = Modifier
                    .weight(.4f),
                backgroundColor = PicksixColors.buttonsNotActive,
                clipShape = RoundedCornerShape(Dimens.progressBarCornerRadius),
                foregroundBrush = if (isContestFull) Brush.linearGradient(listOf(PicksixColors.contestProgressBarFullStart, PicksixColors.contestProgressBarFullEnd)) else null
            )

            // The order of the branches matters: the full check wins first, so a full contest
            // never shows a number.
            val percentFillString = when {
                isContestFull -> stringResource(R.string.pick_slip_row_contest_full)
                // Rates strictly between 0 and 1 would truncate to "0%", so they get their own
                // string. A rate of exactly 0 still falls through and shows "0%".
                contestFillRate < 1f && contestFillRate > 0f -> stringResource(R.string.pick_slip_row_less_than_one_percent_full)
                else -> "${contestFillRate.toInt()}%"
            }
            Text(
                text = percentFillString,
                style = TextStyle(
                    color = PicksixColors.primaryTextOnDark,
                    fontSize = Dimens.textUnitMedium,
                    fontWeight = Dimens.emphasisFontWeight,
                    fontFamily = Fonts.primaryFamily,
                    textAlign = TextAlign.Left,
                    lineHeight = Dimens.textUnitLarge
                ),
                modifier = Modifier
                    .padding(start = Dimens.paddingMedium)
                    .weight(.3f)
            )
        }

        // The remaining column uses compareTo rather than equals, because BigDecimal.equals also
        // compares scale. Written that way, "0.00" and "0" both count as zero.
        val remainingSpots = when {
            isContestFull -> "--"
            remainingValue.compareTo(BigDecimal.ZERO) == 0 -> stringResource(R.string.available_spots_pick_4)
            else -> "$$remainingValue"
        }
        Text(
            text = remainingSpots,
            style = TextStyle(
                color = PicksixColors.primaryTextOnDark,
                fontSize = Dimens.textUnitMedium,
                fontWeight = Dimens.emphasisFontWeight,
                fontFamily = Fonts.primaryFamily,
                textAlign = TextAlign.Right,
                lineHeight = Dimens.textUnitLarge
            ),
            modifier = Modifier
                .weight(.3f)
        )
    }
}
