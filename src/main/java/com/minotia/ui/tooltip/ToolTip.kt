/*
 * Wraps ToolTipPopup under the tooltip's own parameter names: the alignment becomes the popup's
 * position, the auto-dismiss interval its dismiss time, and onClick its dismiss callback.
 */
package com.minotia.ui.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Where a [ToolTip] sits by default: above the view it points at. */
val DefaultToolTipAlignment: ToolTipPosition = ToolTipPosition.TOP_OF_VIEW

/**
 * A tooltip with [text] around the view that [content] draws (with the anchor modifier it is
 * given). It shows while [isVisible], dismisses itself after [containerDismissAutomaticallyInterval]
 * ms and calls [onClick] when it is dismissed.
 */
@Composable
fun ToolTip(
    modifier: Modifier,
    isVisible: Boolean,
    width: Dp,
    alignment: ToolTipPosition,
    text: String?,
    containerDismissAutomaticallyInterval: Long,
    onClick: () -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    // A null or empty text never shows, even while isVisible is true, and orEmpty still hands the
    // popup a non-null string.
    ToolTipPopup(
        modifier = modifier,
        shouldShowTooltip = isVisible && !text.isNullOrEmpty(),
        width = width,
        tooltipPosition = alignment,
        tooltipTextStr = text.orEmpty(),
        timeToDismiss = containerDismissAutomaticallyInterval,
        onDismissRequest = onClick,
        requesterView = content,
    )
}
