/*
 * Fills one path with full-height rectangles, each one dash long, stepping two dash lengths each
 * time.
 */
package com.minotia.ui.shapes

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * A horizontal dashed line across the whole width: dashes of [dashLength] with gaps of the same
 * length, as tall as the shape.
 */
class DashedShape(private val dashLength: Dp) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The dash is at least one pixel, so a zero dash length still moves the loop forward.
        val dash = with(density) { dashLength.toPx() }.coerceAtLeast(1f)
        val path = Path()
        var x = 0f
        while (x < size.width) {
            // The last dash is cut at the edge; for example, a width of 10 px and a dash of 4 px
            // give rectangles at 0 to 4 and 8 to 10.
            path.addRect(Rect(x, 0f, minOf(x + dash, size.width), size.height))
            x += dash * 2
        }
        return Outline.Generic(path)
    }
}
