/*
 * Animates a gradient brush and hands it to content on each recomposition so callers can paint
 * placeholders with it. The gradient's end point slides diagonally from the origin to
 * (targetValue, targetValue) and back, without end.
 */
package com.jalvolia.marketingplatformsdk.core.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun ShimmerEffect(
    color: Color,
    targetValue: Float = 1000f,
    content: @Composable (Brush) -> Unit,
) {
    // The colours are remembered with no key, so the first color is kept even if a later call
    // passes another. The alphas 0.6, 0.2, 0.6 give a fainter band in the middle.
    val colors =
        remember {
            listOf(
                color.copy(alpha = 0.6f),
                color.copy(alpha = 0.2f),
                color.copy(alpha = 0.6f),
            )
        }

    val transition = rememberInfiniteTransition(label = "shimmer transition")
    // Each leg takes 800 ms and Reverse plays it back, so one full cycle lasts 1600 ms. With the
    // default 1000f, the end point moves to (1000, 1000) and returns.
    val translateAnimation =
        transition.animateFloat(
            initialValue = 0f,
            targetValue = targetValue,
            animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis = 800),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "shimmer translate alpha",
        )

    // No start is given, so the gradient begins at the top-left origin. Reading
    // translateAnimation.value here makes this recompose on every animation frame.
    content(
        Brush.linearGradient(
            colors = colors,
            end = Offset(x = translateAnimation.value, y = translateAnimation.value),
        ),
    )
}
