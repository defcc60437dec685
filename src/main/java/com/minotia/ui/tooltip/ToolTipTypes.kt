/*
 * Plain value types the tooltip popup is configured with: the side it opens on, the measured
 * anchor, the body's look and its spacing, with no logic of their own.
 */
package com.minotia.ui.tooltip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.minotia.ui.theme.Dimens

/** Where a tooltip opens: above its anchor view or below it. */
enum class ToolTipPosition {
    /**
     * The default of DefaultToolTipAlignment and of ToolTipComposable's arrow position.
     */
    TOP_OF_VIEW,
    /**
     * Used only when a caller passes it as the alignment or position, since no default shown here
     * picks it.
     */
    BOTTOM_THE_VIEW,
}

/**
 * Where the anchor view sits: its horizontal centre and its parent's width in pixels, the offset
 * that moves the tooltip past it, and whether the tooltip fits on that side of the screen.
 */
data class ToolTipAnchor(
    val centerX: Float,
    val parentWidth: Float,
    val offset: IntOffset,
    val isPositioned: Boolean,
)

/** Look of a tooltip's body. */
data class ToolTipStyle(
    val backgroundShape: Shape,
    val backgroundColor: Color,
    val contentPadding: PaddingValues,
    val isDismissable: Boolean,
)

/** Space around a tooltip: beside it and between it and its anchor. */
data class ToolTipPadding(
    val horizontalPadding: Dp = Dimens.tooltipHorizontalPadding,
    val gapPadding: Dp = Dimens.tooltipGapPadding,
)
