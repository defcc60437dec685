/*
 * Draws a contest fill table: a shaded header row with three caption columns, then a divider, then
 * one data row per pick level. The pick levels come from the keys of fillPercentage. Each row
 * takes its fill rate from that map, its remaining fee from remainingFees, and the same softCap
 * value.
 */
package com.jalvolia.minotia.pickexperience.ui.contestfillrate

import com.jalvolia.minotia.R
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Fonts as MyPicksState
import com.minotia.ui.theme.Colors as ThemeColors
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
import java.math.BigDecimal

@Composable
fun ContestFillTable(
    fillPercentage: Map<Int, Float>,
    remainingFees: Map<Int, BigDecimal>,
    softCap: Int
) {

    Column {
        // Bottom alignment keeps the single-line captions level with the lower line of the
        // two-line caption on the right.
        Row(
            Modifier
                .fillMaxWidth()
                .height(EnvironmentDependencies.tableHeaderHeight)
                .background(ThemeColors.secondaryBackground)
                .padding(
                    horizontal = EnvironmentDependencies.horizontalPadding,
                    vertical = EnvironmentDependencies.verticalPadding
                ),
            verticalAlignment = Alignment.Bottom
        ) {
            // The header weights 0.3, 0.4 and 0.3 split the row width, which gives the centred
            // fill caption the widest column.
            Text(
                stringResource(id = R.string.win),
                style = TextStyle(
                    color = ThemeColors.captionTextColor,
                    fontSize = EnvironmentDependencies.captionFontSize,
                    fontWeight = EnvironmentDependencies.captionFontWeight,
                    fontFamily = MyPicksState.fontFamily,
                    lineHeight = EnvironmentDependencies.captionLineHeight
                ),
                modifier = Modifier.weight(0.3f)

            )
            Text(
                stringResource(id = R.string.fill),
                style = TextStyle(
                    color = ThemeColors.captionTextColor,
                    fontSize = EnvironmentDependencies.captionFontSize,
                    fontWeight = EnvironmentDependencies.captionFontWeight,
                    fontFamily = MyPicksState.fontFamily,
                    lineHeight = EnvironmentDependencies.captionLineHeight,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.weight(0.4f)
            )
            // The remaining-fees caption is stacked as two right-aligned lines in one column,
            // which takes the last 0.3 of the width.
            Column(horizontalAlignment = Alignment.End, modifier = Modifier.weight(0.3f)) {
                Text(
                    stringResource(id = R.string.remaining),
                    style = TextStyle(
                        color = ThemeColors.captionTextColor,
                        fontSize = EnvironmentDependencies.captionFontSize,
                        fontWeight = EnvironmentDependencies.captionFontWeight,
                        fontFamily = MyPicksState.fontFamily,
                        lineHeight = EnvironmentDependencies.captionLineHeight,
                        textAlign = TextAlign.Right
                    )
                )
                Text(
                    stringResource(id = R.string.fees),
                    style = TextStyle(
                        color = ThemeColors.captionTextColor,
                        fontSize = EnvironmentDependencies.captionFontSize,
                        fontWeight = EnvironmentDependencies.captionFontWeight,
                        fontFamily = MyPicksState.fontFamily,
                        lineHeight = EnvironmentDependencies.captionLineHeight,
                        textAlign = TextAlign.Right
                    )
                )
            }
        }

        // Data
        Divider(
            Modifier.fillMaxWidth(),
            color = ThemeColors.dividerColor,
            thickness = EnvironmentDependencies.dividerThickness
        )

        // Rows appear in the key iteration order of fillPercentage, and a level that is present
        // only in remainingFees gets no row. An empty fillPercentage leaves just the header and
        // the divider.
        for (key in fillPercentage.keys) {
            // getOrDefault on fillPercentage always finds the key here, while a level missing from
            // remainingFees shows BigDecimal.ZERO. The background alternates by key parity, not by
            // row position. With keys 1, 2 and 3, level 2 gets the primary background, and levels
            // 1 and 3 get the secondary one, the same colour as the header. A negative odd key
            // leaves a nonzero remainder, so it also gets the secondary colour.
            ContestFillTableRow(
                pickLevel = key,
                contestFillRate = fillPercentage.getOrDefault(key, 0f),
                remainingValue = remainingFees.getOrDefault(key, BigDecimal.ZERO),
                softCapValue = softCap,
                backgroundColor = if (key % 2 == 0) ThemeColors.primaryBackground else ThemeColors.secondaryBackground
            )
        }
    }
}
