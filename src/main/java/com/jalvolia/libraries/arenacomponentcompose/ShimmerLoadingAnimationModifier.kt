/*
 * Adds a looping shimmer background to any modifier. An infinite transition moves an offset
 * linearly from zero to the item width in pixels and then restarts. On each frame a linear
 * gradient anchored to that offset is rebuilt and painted as the element's background.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

fun Modifier.shimmerLoadingAnimation(
    durationMillis: Int,
    shimmerColors: List<Color>,
    angleOfAxisY: Float,
    widthOfItem: Dp
): Modifier = composed {
    val localDensity      = LocalDensity.current

    // A width of 200.dp at density 2 becomes 400 px.
    val widthOfItemPixels = with(localDensity) { widthOfItem.toPx() }

    val transition = rememberInfiniteTransition(label = "")

    // With a 400 px item and 1000 ms duration, the value is 200 after 500 ms and then jumps back
    // to 0 at 1000 ms.
    val startOffset = transition.animateFloat(
        initialValue  = 0f,
        targetValue   = widthOfItemPixels,
        animationSpec = infiniteRepeatable(
            animation  = tween(
                durationMillis = durationMillis,
                easing         = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "Shimmer loading animation"
    )

    // The gradient spans half the item width and trails the animated offset
    this.background(
        brush = Brush.linearGradient(
            colors     = shimmerColors,
            start      = Offset(startOffset.value - widthOfItemPixels / 2, 0f),
            end        = Offset(startOffset.value, angleOfAxisY),
            tileMode = TileMode.Clamp,
        )
    )
}
