/*
 * A draw modifier that lays a horizontal gradient over one edge of its content after the content
 * is drawn.
 */
package com.minotia.ui.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The edge of a row that [gradientEdge] fades. */
enum class EdgeSide { START, END }

/**
 * Fades [size] px of the content at [edgeSide] with [colors], the first colour at the very edge
 * (as the pill rows' fading edges do).
 */
fun Modifier.gradientEdge(colors: List<Color>, edgeSide: EdgeSide, size: Float): Modifier = drawWithCache {
    val gradient = when (edgeSide) {
        EdgeSide.START -> Brush.linearGradient(colors, start = Offset(0f, 0f), end = Offset(size, 0f))
        // The parameter size shadows DrawScope's size, hence this.size.width for the content's
        // width; this gradient runs inward from the right edge.
        EdgeSide.END -> Brush.linearGradient(colors, start = Offset(this.size.width, 0f), end = Offset(this.size.width - size, 0f))
    }
    onDrawWithContent {
        drawContent()
        // The rect covers the whole content, and past size px the brush clamps to its last colour.
        drawRect(brush = gradient)
    }
}
