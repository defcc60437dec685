/*
 * Overlay modifier that draws the content first and then a gradient rectangle over it.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Fades the content out towards its end edge: a horizontal gradient through [colors] (e.g.
 * transparent to the background behind) drawn over the last tenth of the width.
 */
fun Modifier.fadingEdge(colors: List<Color>): Modifier = drawWithContent {
    drawContent()
    // The gradient clamps outside its range, so the first colour fills the first 90% of the width;
    // at 200px wide, the blend spans x 180 to 200.
    drawRect(Brush.horizontalGradient(colors, startX = size.width * 0.9f, endX = size.width))
}
