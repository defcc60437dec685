/*
 * Stacks the caller's background and the multiplier text in a centred Box, adding a direction
 * arrow after the value when increasing is known.
 */
package com.minotia.ui.text

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * A payout multiplier ("2.5x") drawn over [background]; an arrow tells whether it went up
 * ([increasing] true) or down (false). A selected button shows it in the selected colour.
 * [isComposable] keeps the text on a single line for use inside buttons.
 */
@Composable
fun MultiplierText(
    multiplier: String,
    increasing: Boolean?,
    isButtonSelected: Boolean,
    isComposable: Boolean,
    background: @Composable () -> Unit,
) {
    Box(contentAlignment = Alignment.Center) {
        // Drawn first so that the text sits on top.
        background()
        // isComposable limits the text to one line; otherwise it may wrap freely.
        Text(
            text = when (increasing) {
                // A space separates the value from the up arrow.
                true -> "$multiplier \u2191"
                false -> "$multiplier \u2193"
                // Null means no direction, so the value shows without an arrow.
                null -> multiplier
            },
            modifier = Modifier.padding(horizontal = Dimens.spacingSmall),
            color = if (isButtonSelected) Colors.highlight else Colors.base,
            fontSize = Dimens.bodyFontSize,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Fonts.primary,
            maxLines = if (isComposable) 1 else Int.MAX_VALUE,
        )
    }
}
