/*
 * Lays out children as a fixed-column grid, where child i lands in column i % columns. Every child
 * is measured at the same width, and each column's heights are summed with vertical spacing. The
 * tallest column, capped by the parent's max height, becomes the grid height. Placement repeats
 * the same per-column sums to get each child's y offset, so both passes must keep matching spacing
 * rules.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

@Composable
public fun VerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int = 2,
    verticalSpacingInDp: Int = 0,
    horizontalSpacingInDp: Int = 0,
    content: @Composable () -> Unit,
) {
    // The policy is rebuilt only when the column count or spacings change; density is read from
    // the measure scope on each pass, so it is not a key.
    val measurePolicy = remember(columns, verticalSpacingInDp, horizontalSpacingInDp) {
        MeasurePolicy { measurables, constraints ->
            val spacingInPx = (columns - 1) * (density * horizontalSpacingInDp).toInt()
            // Spacing sits only between columns, so with maxWidth 1000, 3 columns and 8dp at
            // density 2 (16px per gap), childWidth is (1000 - 32) / 3 = 322; integer division
            // drops the remainder.
            val childWidth = (constraints.maxWidth - spacingInPx) / columns
            val childConstraints = constraints.copy(minWidth = childWidth, maxWidth = childWidth)

            // Measure children given the constraints we specify.
            val placeables = measurables.map { it.measure(childConstraints) }
            val columnHeights = Array(columns) { 0 }
            placeables.forEachIndexed { index, placeable ->
                val columnIndex = index % columns
                // The last `columns` children are each the final item of a different column, so
                // none of them adds trailing spacing.
                val isNotLastRow = index in 0 until placeables.size - columns
                if (isNotLastRow) {
                    columnHeights[columnIndex] += placeable.height + (density * verticalSpacingInDp).toInt()
                } else {
                    columnHeights[columnIndex] += placeable.height
                }
            }

            // grid height from children, without limit by max parent height
            val unlimitedGridHeight = columnHeights.maxOrNull() ?: constraints.minHeight

            // grid height we want to occupy, limited by max parent height
            val gridHeight = unlimitedGridHeight.coerceAtMost(constraints.maxHeight)

            // Take the full max width and the grid height
            layout(constraints.maxWidth, gridHeight) {
                val columnHeightsY = Array(columns) { 0 }
                // Place children in the parent layout
                placeables.forEachIndexed { index, placeable ->

                    // Get the position each child should be placed at
                    val columnIndex = index % columns
                    // With the numbers above, column 2 starts at 16 * 2 + 2 * 322 = 676.
                    val x = (density * horizontalSpacingInDp).toInt() * columnIndex + columnIndex * childWidth
                    placeable.placeRelative(x, columnHeightsY[columnIndex])

                    val isNotLastRow = index in 0 until placeables.size - columns
                    if (isNotLastRow) {
                        columnHeightsY[columnIndex] += placeable.height + (density * verticalSpacingInDp).toInt()
                    } else {
                        columnHeightsY[columnIndex] += placeable.height
                    }
                }
            }
        }
    }
    Layout(
        modifier = modifier,
        content = content,
        measurePolicy = measurePolicy,
    )
}
