/*
 * Draws a single header row with a small colored dot followed by a light-weight label, centered
 * vertically so the dot lines up with the middle of the text.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.minotia.ui.shapes.DotShape
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
fun ContestBreakdownHeaderCopyWithIcon(
    modifier: Modifier,
    copyText: String,
    color: Color = Color.LightGray,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the dot uses the color argument, which is light gray when the caller passes none.
        DotShape(
            size = 5,
            color = color,
        )
        // The label color is always the secondary text color, whatever color is passed, and the
        // start padding keeps it clear of the dot.
        Text(
            text = copyText,
            modifier = Modifier.padding(
                start = Dimens.labelStartPadding,
                end = Dimens.labelEndPadding,
            ),
            style = TextStyle(
                fontFamily = Fonts.primary,
            ),
            color = Colors.secondaryText,
            fontSize = Dimens.labelFontSize,
            lineHeight = Dimens.labelLineHeight,
            fontWeight = FontWeight.Light,
        )
    }
}
