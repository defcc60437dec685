/*
 * Draws a multiplier value as bold text inside a rounded, tinted pill, followed by a bold equals
 * sign, both centred in one row. The pill's tint depends on the row item type. Font, sizes,
 * padding and colours come from the shared theme tokens, so both texts share one font size and
 * line height.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.minotia.ui.theme.Colors as ColorTokens
import com.minotia.ui.theme.Fonts as FontTokens
import com.minotia.ui.theme.Dimens as StyleTokens

@Composable
internal fun MultiplierTextComposable(
    modifier: Modifier = Modifier,
    type: PayoutTrackerRowItemType = PayoutTrackerRowItemType.MULTIPLIER,
    multiplier: String,
) {
    // Only MULTIPLIER gets the multiplier tint, and every other type, such as BONUS, falls to the
    // bonus tint. This value fills the pill background, not the text.
    val contentColor =
        if (type == PayoutTrackerRowItemType.MULTIPLIER) {
            ColorTokens.multiplierBackground
        } else {
            ColorTokens.bonusBackground
        }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only this inner row gets the rounded background, so the equals sign after it stays
        // untinted.
        Row(
            modifier = modifier
                .background(contentColor, shape = RoundedCornerShape(StyleTokens.multiplierCornerRadius)),
        ) {
            // wrapContentWidth keeps the pill only as wide as the text plus its padding.
            Text(
                text = multiplier,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(
                        horizontal = StyleTokens.multiplierHorizontalPadding,
                        vertical = StyleTokens.multiplierVerticalPadding,
                    ),
                style = TextStyle(
                    fontSize = StyleTokens.multiplierFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontTokens.multiplierFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = StyleTokens.multiplierLineHeight,
                ),
                color = ColorTokens.multiplierText,
            )
        }
        // The equals sign sits outside the pill. It reuses the multiplier font settings but has
        // its own colour and only horizontal padding.
        Text(
            text = "=",
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = StyleTokens.equalsSignPadding),
            style = TextStyle(
                fontSize = StyleTokens.multiplierFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = FontTokens.multiplierFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = StyleTokens.multiplierLineHeight,
            ),
            color = ColorTokens.equalsSign,
        )
    }
}
