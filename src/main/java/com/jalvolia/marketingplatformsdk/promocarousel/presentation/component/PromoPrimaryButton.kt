/*
 * Draws a single-line promo button whose corners, height, padding and font size come from a
 * PromoButtonStyle, with the text and colors supplied by the caller. Each click passes through a
 * debounce wrapper before reaching onClick. The wrapper's flag lives in remembered Compose state,
 * and a coroutine in the composition's scope clears it. The nonScaledSp extension divides a size
 * by the device font scale, so the label ignores the user's text-size setting.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.minotia.ui.theme.PromoButtonStyle
import com.minotia.ui.theme.PromoButtonStyles
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoFonts

@Composable
fun PromoPrimaryButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    debounceClicks: Boolean = true,
    style: PromoButtonStyle = PromoButtonStyles.defaultStyle(),
    textColor: Color,
    backgroundColor: Color,
) {
    // This scope is cancelled when the button leaves composition, which also cancels any pending
    // flag reset.
    val coroutineScope = rememberCoroutineScope()
    var debouncing by remember { mutableStateOf(false) }

    // While debouncing, further clicks are ignored for 250 ms after a handled one.
    val onClickDebounced: () -> Unit = {
        if (!debounceClicks || !debouncing) {
            // With debounceClicks false, every click goes straight to onClick and no timer starts.
            if (debounceClicks) {
                debouncing = true
                coroutineScope.launch {
                    delay(250)
                    debouncing = false
                }
            }
            // The flag is set before onClick runs, so the first click of a burst is delivered at
            // once and the later ones are dropped.
            onClick()
        }
    }

    // Clipping comes before the background, so the fill follows the rounded corners.
    val backgroundModifier =
        modifier
            .clip(RoundedCornerShape(style.dimensions.cornerRadius))
            .background(color = backgroundColor, shape = RectangleShape)
    // The height modifiers apply in order, so the fixed heights that follow must fit within the
    // minHeight cap.
    val updatedModifier =
        backgroundModifier
            .heightIn(max = style.dimensions.minHeight)
            .height(style.dimensions.height)
            .height(IntrinsicSize.Min)
            .clickable(onClick = onClickDebounced)
    Box(
        modifier = updatedModifier,
        contentAlignment = Alignment.Center,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // With softWrap off and maxLines at 1, long labels stay on one line instead of growing
            // the button.
            Text(
                text = text,
                modifier =
                    Modifier.padding(
                        start = style.dimensions.textHorizontalPadding,
                        top = style.dimensions.textVerticalPadding,
                        end = style.dimensions.textHorizontalPadding,
                        bottom = style.dimensions.textVerticalPadding,
                    ),
                softWrap = false,
                maxLines = 1,
                style =
                    TextStyle(
                        color = textColor,
                        fontSize = style.dimensions.fontSize.nonScaledSp,
                        fontWeight = FontWeight(590),
                        fontFamily = PromoFonts.fontFamily,
                    ),
            )
        }
    }
}

val TextUnit.nonScaledSp: TextUnit
    @Composable
    get() {
        val density = LocalDensity.current
        // For example, a value of 16 with a fontScale of 1.25 gives 12.8.sp, which the font scale
        // brings back to an effective size of 16.
        val nonScaledSp = (value / density.fontScale).sp
        return nonScaledSp
    }
