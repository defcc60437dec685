/*
 * Draws an outline in the theme's border colour, using the given stroke. Because drawRect is given
 * no offset or size, it covers the entire drawing area.
 */
package com.jalvolia.minotia.ui.pickslip

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import theme.Colors

private class PickSlipEmptyItemStrokeDraw(private val stroke: Stroke) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.run {
            drawRect(
                style = stroke,
                color = Colors.border
            )
        }
    }
}
