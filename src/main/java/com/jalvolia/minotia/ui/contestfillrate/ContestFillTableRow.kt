/*
 * Draws one row of the fill table: a pick label, a progress bar with a percentage caption, and the
 * remaining entry fee. One flag, computed up front, says whether the level is filled and drives
 * every cell. It fades the row, forces the bar to full with a gradient, and replaces both
 * captions.
 */
package com.jalvolia.minotia.ui.contestfillrate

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
import com.jalvolia.minotia.R
import theme.Colors
import theme.Dimens
import theme.Fonts
import java.math.BigDecimal

/**
 * contestFillRate is a percentage from 0 to 100, and softCapValue is compared on the same scale.
 * With a soft cap of 90, a rate of 100 is filled whatever the fee. A rate of 92.5 with fee 0 is
 * filled, but with fee 5 it is not. A rate of 99.9 with fee left is not filled, because only
 * exactly 100f counts as full.
 */
@Composable
fun ContestFillTableRow(
    pickLevel: Int,
    contestFillRate: Float,
    remainingValue: BigDecimal,
    softCapValue: Int,
    backgroundColor: Color
) {
    // A level counts as filled when it is full, or past the soft cap with no fee left to enter
    val isPickLevelFullyFilled = contestFillRate== 100f || ((contestFillRate >= softCapValue) && remainingValue.signum() == 0)
    // Alpha comes after background in the modifier chain, so a filled row fades its contents to
    // 40% while the stripe colour keeps full strength.
    Row(
        modifier = Modifier
            .background(backgroundColor, RectangleShape)
            .fillMaxWidth()
            .height(Dimens.ROW_HEIGHT)
            .padding(horizontal = Dimens.HORIZONTAL_PADDING)
            .alpha(if (isPickLevelFullyFilled) 0.4f else 1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$pickLevel-Pick",
            modifier = Modifier
                .weight(0.3f, true),
            style = TextStyle(
                fontFamily = Fonts.AppFontFamily,
                fontWeight = Dimens.ROW_FONT_WEIGHT,
                fontSize = Dimens.ROW_TEXT_SIZE,
                lineHeight = Dimens.LINE_HEIGHT,
                color = Colors.TextBlack
            )
        )
        Row(
            modifier = Modifier
                .weight(0.4f, true),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The bar gets the rate divided by 100, so 45f becomes 0.45. A filled level is drawn
            // at 1f even when its rate is below 100. A gradient brush is passed only for filled
            // levels and null otherwise.
            StaticProgressBarComposable(
                if(isPickLevelFullyFilled) 1f else contestFillRate / 100,
                Dimens.PROGRESS_HEIGHT,
                Colors.DividerGrey,
                Modifier.weight(0.4f, true),
                Colors.ProgressBarColor,
                if(isPickLevelFullyFilled) {
                    Brush.linearGradient(listOf(Colors.ContestFillRateGradientStart,Colors.ContestFillRateGradientEnd))
                }else null,
                RoundedCornerShape(Dimens.RADIUS)
            )
            Text(
                text =  when {
                    isPickLevelFullyFilled -> stringResource(id = R.string.contest_filled_text)
                    // Rates strictly between 0 and 1 would truncate to "0%", so they get their own
                    // text. Other rates truncate toward zero, so 99.9 shows "99%" and 0 shows
                    // "0%".
                    contestFillRate <1 && contestFillRate > 0 ->{
                        stringResource(id = R.string.contest_filled_text_less_than_1)
                    }
                    else -> "${contestFillRate.toInt()}%"
                },
                style = TextStyle(
                    fontFamily = Fonts.AppFontFamily,
                    fontWeight = Dimens.ROW_FONT_WEIGHT,
                    fontSize = Dimens.ROW_TEXT_SIZE,
                    lineHeight = Dimens.LINE_HEIGHT,
                    color = Colors.TextBlack,
                    textAlign = TextAlign.Left
                ),
                modifier = Modifier
                    .padding(start = Dimens.HORIZONTAL_PADDING)
                    .weight(0.3f, true),
            )
        }
        Text(
            text =  if(isPickLevelFullyFilled){
                "--"
            }else if (remainingValue.signum() == 0) {
                // A zero fee on a level that is not filled, such as one below the soft cap, shows
                // the max-entry-fee text. Otherwise the amount follows a literal dollar sign in
                // BigDecimal's string form, so 12.50 shows "$12.50".
                stringResource(id = R.string.max_entry_fee_reached_text)
            }else "$$remainingValue",
            style = TextStyle(
                fontFamily = Fonts.AppFontFamily,
                fontWeight = Dimens.ROW_FONT_WEIGHT,
                fontSize = Dimens.ROW_TEXT_SIZE,
                lineHeight = Dimens.LINE_HEIGHT,
                color = Colors.TextBlack,
                textAlign = TextAlign.Right
            ),
            modifier = Modifier
                .weight(0.3f, true),
        )
    }
}
