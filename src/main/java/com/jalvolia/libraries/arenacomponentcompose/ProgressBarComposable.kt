/*
 * Draws a horizontal orange gradient bar whose filled length animates from a start fraction toward
 * the latest progress fraction of the available width. A remembered target value feeds
 * animateFloatAsState, a LaunchedEffect updates that target when progress changes, and the Canvas
 * reads the animated value on each frame to size the line.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

private val progressBarBrush = Brush.horizontalGradient(listOf(Color(0xFFF6950B), Color(0xFFF3601B)))

@Composable
fun ProgressBarComposable(
    modifier: Modifier = Modifier,
    start: Float = 0f,
    progress: Float,
    height: Float,
    time: Int
) {
    // Seeded with start and remembered, so a later change to start does not reset the target
    // already reached.
    var targetValue by remember { mutableStateOf(start) }
    // On a new target the animation runs from the current animated value to that target over time
    // milliseconds.
    val animateNumber = animateFloatAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis = time,
            delayMillis = 0,
        )
    )
    LaunchedEffect(progress) {
        // Progress below the start value is ignored
        if (progress - start >= 0f) {
            targetValue = progress
        }
    }

    Canvas(
        modifier = modifier
            .fillMaxWidth(1f)
            .height(height.dp)
    ) {
        // The animated value is a fraction of the canvas width: 0.5 on a 300 px wide canvas gives
        // a 150 px line.
        val lineLength: Float = animateNumber.value * size.width
        // A zero-length line with a square cap would still paint a square, so nothing is drawn at
        // zero.
        if (lineLength > 0) {
            // The stroke is as thick as the canvas and centred vertically, so it fills the full
            // height, and the square cap extends each end by half that height.
            drawLine(
                brush = progressBarBrush,
                start = Offset(0f, size.height / 2),
                end = Offset(lineLength, size.height / 2),
                strokeWidth = size.height,
                cap = StrokeCap.Square
            )
        }
    }
}
