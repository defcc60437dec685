package com.minotia.ui.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A tooltip with [text] over the view [content] draws, shown while [isVisible], hidden after
 * [showTimeoutMillis]; [onClick] runs when it is dismissed. [yOffset] is the tooltip's width.
 */
@Composable
fun ToolTipComposable(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    yOffset: Dp,
    style: ToolTipStyle = defaultTooltipStyle,
    arrowPosition: ToolTipPosition = ToolTipPosition.TOP_OF_VIEW,
    tooltipPlacement: ToolTipPosition = arrowPosition,
    showTimeoutMillis: Long,
    text: String,
    onClick: () -> Unit,
    content: @Composable (Modifier) -> Unit,
) = ToolTipPopup(
    modifier = modifier,
    shouldShowTooltip = isVisible,
    width = yOffset,
    toolTipStyle = style,
    tooltipPosition = tooltipPlacement,
    tooltipTextStr = text,
    timeToDismiss = showTimeoutMillis,
    onDismissRequest = onClick,
    requesterView = content,
)

/**
 * A tooltip with [text], at most [maxWidth] wide, over the view [tooltipView] draws, shown while
 * [isToolTipEnable] and hidden after [durationToDismiss] milliseconds; [onTooltipShown] runs when
 * it goes.
 */
@Composable
fun ToolTipComposable(
    isToolTipEnable: Boolean,
    maxWidth: Dp,
    position: ToolTipPosition,
    text: String,
    durationToDismiss: Int,
    onTooltipShown: () -> Unit,
    tooltipView: @Composable (Modifier) -> Unit,
) = ToolTipPopup(
    shouldShowTooltip = isToolTipEnable,
    width = maxWidth,
    tooltipPosition = position,
    tooltipTextStr = text,
    timeToDismiss = durationToDismiss.toLong(),
    onDismissRequest = onTooltipShown,
    requesterView = tooltipView,
)
