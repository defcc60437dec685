/*
 * Renders a table of contest fill levels: a header band with three column titles, a divider, then
 * one ContestFillTableRow per pick level. Rows follow the iteration order of fillPercentage's
 * keys, and each row looks up its fee in remainingFees under the same key. The header's
 * 0.3/0.4/0.3 weights mirror the row's columns, so each title sits over its cells.
 */
package com.jalvolia.minotia.ui.contestfillrate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvolia.minotia.R
import theme.Colors
import theme.Dimens
import theme.Fonts
import java.math.BigDecimal

/**
 * Only keys of fillPercentage produce rows, so a level present only in remainingFees is not shown.
 * softCap is handed unchanged to every row, where it is compared with that row's fill percentage.
 */
@Composable
fun ContestFillTable(
    fillPercentage: Map<Int, Float>,
    remainingFees: Map<Int, BigDecimal>,
    softCap: Int
) {
    Column {
        // Bottom alignment keeps the one-line titles level with the lower line of the two-line
        // title in the third column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.HEADER_HEIGHT)
                .background(Colors.BackgroundDarkGrey)
                .padding(horizontal = Dimens.HORIZONTAL_PADDING, vertical = Dimens.VERTICAL_PADDING),
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = stringResource(id = R.string.contest_fill_table_pick_level),
                style = TextStyle(
                    fontFamily = Fonts.AppFontFamily,
                    fontWeight = Dimens.HEADER_FONT_WEIGHT,
                    fontSize = Dimens.HEADER_TEXT_SIZE,
                    lineHeight = Dimens.LINE_HEIGHT,
                    color = Colors.HeaderText
                ),
                modifier = Modifier.weight(0.3f, true)
            )
            Text(
                text = stringResource(id = R.string.contest_fill_table_percent_full),
                style = TextStyle(
                    fontFamily = Fonts.AppFontFamily,
                    fontWeight = Dimens.HEADER_FONT_WEIGHT,
                    fontSize = Dimens.HEADER_TEXT_SIZE,
                    lineHeight = Dimens.LINE_HEIGHT,
                    color = Colors.HeaderText,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.weight(0.4f, true)
            )
            // The third column stacks two right-aligned header lines over the fee column, which
            // the rows also right-align.
            Column(
                modifier = Modifier.weight(0.3f, true),
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = stringResource(id = R.string.contest_fill_table_amount_text),
                    style = TextStyle(
                        fontFamily = Fonts.AppFontFamily,
                        fontWeight = Dimens.HEADER_FONT_WEIGHT,
                        fontSize = Dimens.HEADER_TEXT_SIZE,
                        lineHeight = Dimens.LINE_HEIGHT,
                        color = Colors.HeaderText,
                        textAlign = TextAlign.Right
                    )
                )
                Text(
                    text = stringResource(id = R.string.contest_fill_table_enter_text),
                    style = TextStyle(
                        fontFamily = Fonts.AppFontFamily,
                        fontWeight = Dimens.HEADER_FONT_WEIGHT,
                        fontSize = Dimens.HEADER_TEXT_SIZE,
                        lineHeight = Dimens.LINE_HEIGHT,
                        color = Colors.HeaderText,
                        textAlign = TextAlign.Right
                    )
                )
            }
        }
        Divider(Modifier.fillMaxWidth(), Colors.DividerGrey, Dimens.DIVIDER_THICKNESS)
        fillPercentage.keys.forEach {
            // Stripes depend on the pick level's parity, not the row's position. Levels 2, 3 and 4
            // give white, grey and white, but consecutive keys 2 then 4 are both white. Odd
            // negative keys give -1 here, so they are grey too.
            val backgroundColor = if ((it %2) == 0) {
                Colors.BackgroundWhite
            } else {
                Colors.BackgroundDarkGrey
            }
            val contestFillRate = fillPercentage.getOrDefault(it,0f)
            // A level missing from remainingFees gets zero. The row then shows it either as filled
            // or as max-entry-fee-reached, depending on its fill and softCap.
            ContestFillTableRow(
                pickLevel = it,
                contestFillRate = contestFillRate,
                remainingValue = remainingFees.getOrDefault(it, BigDecimal.ZERO),
                softCapValue = softCap,
                backgroundColor=backgroundColor
            )
        }
    }
}
