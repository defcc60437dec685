/*
 * Shows a text tooltip in a popup next to a requester composable the caller supplies, with an
 * arrow pointing at that view, a fade-in, an optional close icon and an optional dismiss timer.
 * ToolTipPopup holds the state. The requester's onGloballyPositioned callback records where the
 * view sits and whether the tooltip fits on the chosen side, and a LaunchedEffect flips the side
 * when it does not fit, fades the popup in and runs the timer. The popup is first composed at
 * alpha 0 so its measured height can feed back into the anchor offset. ToolTipPopupComposable
 * turns that anchor into a Popup alignment, an offset and arrow padding.
 */
package com.minotia.ui.tooltip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.minotia.R
import com.minotia.ui.text.HtmlText
import com.minotia.ui.tooltip.ToolTipPadding as DefaultPromoDetailRepository
import com.minotia.ui.tooltip.ToolTipStyle as MyPicksState

import kotlin.math.roundToInt

import kotlinx.coroutines.delay

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * Standard style, which shows the close icon next to the text.
 */
val defaultTooltipStyle = MyPicksState(
    backgroundShape = RoundedCornerShape(Dimens.tooltipCornerRadius),
    backgroundColor = Colors.tooltipBackground,
    contentPadding = PaddingValues(Dimens.tooltipContentPadding),
    isDismissable = true,
)

/**
 * Same shape, colour and padding as defaultTooltipStyle but without the close icon, so it goes
 * away only by an outside tap, the timer, or shouldShowTooltip turning false.
 */
val alternateTooltipStyle = MyPicksState(
    backgroundShape = RoundedCornerShape(Dimens.tooltipCornerRadius),
    backgroundColor = Colors.tooltipBackground,
    contentPadding = PaddingValues(Dimens.tooltipContentPadding),
    isDismissable = false,
)

@Composable
fun ToolTipPopup(
    modifier: Modifier = Modifier,
    shouldShowTooltip: Boolean,
    width: Dp,
    toolTipStyle: MyPicksState = defaultTooltipStyle,
    tooltipPadding: DefaultPromoDetailRepository = DefaultPromoDetailRepository(),
    tooltipPosition: ToolTipPosition = ToolTipPosition.TOP_OF_VIEW,
    tooltipTextStr: String,
    timeToDismiss: Long?,
    delayToAvoidShowingPositionChange: Long = 0L,
    onDismissRequest: (() -> Unit)? = null,
    onTextClicked: (String) -> Unit = {},
    forceLeftAlign: Boolean? = null,
    requesterView: @Composable (Modifier) -> Unit
) {
    // Which side of the view the tooltip is on; it starts from tooltipPosition and the effect
    // below may flip it once.
    var toolTipOnTop by remember { mutableStateOf(tooltipPosition == ToolTipPosition.TOP_OF_VIEW) }
    // Local copy of shouldShowTooltip, so a close click or outside tap can hide the tooltip
    // without the caller's help.
    var isTooltipVisible by remember { mutableStateOf(shouldShowTooltip) }
    // Starts with zeros, which hold the fade-in back until the requester reports its real
    // position.
    var position by remember { mutableStateOf(ToolTipAnchor(0f, 0f, IntOffset(0, 0), true)) }
    var alpha by remember { mutableStateOf(0f) }
    // Measured popup height in pixels, 0 until the invisible first composition is laid out; it
    // becomes the vertical anchor offset.
    var heightOfToolTip by remember { mutableStateOf(0) }
    val configuration = LocalConfiguration.current
    val localDensity = LocalDensity.current
    // False while the requester is partly clipped, which hides the tooltip.
    var isViewVisible by remember { mutableStateOf(true) }
    var isViewLeftAlign by remember { mutableStateOf(true) }

    // Keyed on the value, so after a local dismissal the caller can show the tooltip again only by
    // changing shouldShowTooltip to false and back to true.
    LaunchedEffect(shouldShowTooltip) {
        isTooltipVisible = shouldShowTooltip
    }

    // Restarts whenever visibility or the fit result changes, which cancels any fade or timer that
    // is running.
    LaunchedEffect(isTooltipVisible, isViewVisible, position.isPositioned) {
        if (isViewVisible && isTooltipVisible) {
            // Waits so the popup does not visibly jump while the first positions settle.
            delay(delayToAvoidShowingPositionChange)
            // Not enough room on the current side: try the other side
            if (!position.isPositioned) {
                // The next positioning pass of the requester reads the flipped toolTipOnTop and
                // recomputes isPositioned for the other side.
                toolTipOnTop = !toolTipOnTop
            }
            if (position.isPositioned && isTooltipVisible) {
                // Fade in once the anchor position is known
                while (alpha < 1f && isTooltipVisible) {
                    // Alpha stays put until the offset, centre and parent width are non-zero, i.e.
                    // until the popup height and the requester layout are both known; each step
                    // adds 0.1 every 50 ms, so the fade takes about half a second.
                    if (position.offset.y != 0 && position.centerX != 0f && position.parentWidth != 0f) {
                        alpha += 0.1f
                    }
                    delay(50)
                }
                // The timer starts only after the fade-in ends; a null timeToDismiss leaves the
                // tooltip up until it is dismissed.
                timeToDismiss?.let {
                    delay(it)
                    isTooltipVisible = false
                    onDismissRequest?.invoke()
                }
            }
        }
    }

    // isTooltipVisible starts from shouldShowTooltip, so the popup is composed on the first frame,
    // before the effect copies it into isTooltipVisible.
    if (tooltipTextStr.isNotBlank() && isTooltipVisible && isViewVisible) {
        // Measures its own height while still transparent; forceLeftAlign, when given, overrides
        // the side worked out from the requester's screen position.
        ToolTipPopupComposable(
            modifier = Modifier
                .alpha(alpha)
                .onGloballyPositioned { heightOfToolTip = it.size.height },
            position = position,
            backgroundShape = toolTipStyle.backgroundShape,
            backgroundColor = toolTipStyle.backgroundColor,
            horizontalPadding = tooltipPadding.horizontalPadding,
            gapPadding = tooltipPadding.gapPadding,
            onDismissRequest = {
                onDismissRequest?.invoke()
                isTooltipVisible = !isTooltipVisible
            },
            isArrowBelowToolTip = toolTipOnTop,
            isLeftAlign = forceLeftAlign ?: isViewLeftAlign,
            alpha = alpha,
            content = {
                Row(
                    modifier = Modifier
                        .width(width)
                        .padding(toolTipStyle.contentPadding),
                    horizontalArrangement = Arrangement.spacedBy(Dimens.tooltipItemSpacing)
                ) {
                    // A link click reports dismissal and passes the link string on, but does not
                    // change isTooltipVisible here.
                    HtmlText(
                        tooltipTextStr,
                        Modifier.weight(1F),
                        TextStyle(
                            color = Colors.tooltipText,
                            fontSize = Dimens.tooltipTextSize,
                            fontWeight = FontWeight(400),
                            fontFamily = Fonts.primary,
                            lineHeight = Dimens.tooltipLineHeight,
                        ),
                        onLinkClick = { str ->
                            onDismissRequest?.invoke()
                            onTextClicked(str)
                        },
                        linkStyle = SpanStyle(
                            color = Colors.tooltipText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = Fonts.primary,
                            textDecoration = TextDecoration.Underline,
                        )
                    )
                    // Toggling is enough to hide the popup, because this content exists only while
                    // isTooltipVisible is true.
                    if (toolTipStyle.isDismissable) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_close_tooltip),
                            contentDescription = "Close",
                            modifier = Modifier
                                .width(Dimens.closeIconSize)
                                .height(Dimens.closeIconSize)
                                .clickable {
                                    onDismissRequest?.invoke()
                                    isTooltipVisible = !isTooltipVisible
                                }
                        )
                    }
                }
            }
        )
    }
    // isViewVisible compares the window-clipped height with the full height, so a view scrolled
    // partly off screen hides the tooltip.
    requesterView(
        modifier.onGloballyPositioned { coordinates ->
            isViewVisible = coordinates.boundsInWindow().height >= coordinates.size.height
            if (isViewVisible) {
                val tooltipOffset =
                    if (toolTipOnTop) IntOffset(0, -heightOfToolTip)
                    else IntOffset(0, heightOfToolTip)
                // Above needs the view's top to be lower than the tooltip height; below needs top
                // plus height under the limit, e.g. screenHeightDp 800 at 320 dpi gives (800 - 88)
                // * 320 / 160 = 1424 px in integer maths.
                val positionY = coordinates.positionInWindow().y
                // Screen height in pixels without the bottom 88dp
                val fitsOnScreen =
                    if (toolTipOnTop) positionY > heightOfToolTip
                    else positionY + heightOfToolTip <
                        (configuration.screenHeightDp - 88) * configuration.densityDpi / 160
                // The centre is the view's x inside its parent plus half its width; a missing
                // parent gives 0, which keeps the fade-in waiting.
                position = ToolTipAnchor(
                    (coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero)
                        ?: Offset.Zero).x + coordinates.size.center.x,
                    coordinates.parentCoordinates?.size?.width?.toFloat() ?: 0f,
                    tooltipOffset,
                    fitsOnScreen
                )
            }
            // Left-aligned when the view's centre is left of mid-screen, e.g. 360 dp at density 2
            // gives 360 px, and a view at x 100 with width 80 has its centre at 140, so it is
            // left.
            isViewLeftAlign = with(localDensity) { configuration.screenWidthDp.dp.toPx() } / 2 >
                coordinates.positionInWindow().x + coordinates.size.width / 2
        }
    )
}

/**
 * Places the tooltip box and its arrow in a Popup anchored to the requester's parent, using the
 * anchor's offset and horizontal centre.
 */
@Composable
fun ToolTipPopupComposable(
    modifier: Modifier,
    position: ToolTipAnchor,
    backgroundShape: Shape,
    backgroundColor: Color,
    horizontalPadding: Dp,
    gapPadding: Dp,
    onDismissRequest: (() -> Unit)? = null,
    isArrowBelowToolTip: Boolean = true,
    isLeftAlign: Boolean,
    alpha: Float = 0f,
    content: @Composable () -> Unit
) {
    with(LocalDensity.current) {
        val xOffset =
            if (isLeftAlign) {
                // Distance in pixels from the aligned parent edge to the view centre, less the
                // corner radius so the arrow clears the rounded corner; right alignment measures
                // from the right edge.
                position.centerX - Dimens.tooltipCornerRadius.toPx()
            } else {
                position.parentWidth - position.centerX - Dimens.tooltipCornerRadius.toPx()
            }
        val popUpPositionProvider =
            if (isArrowBelowToolTip) {
                // Moves the popup a further gap away from the view: up when the arrow is below,
                // down otherwise.
                position.offset.copy(y = position.offset.y - gapPadding.toPx().roundToInt())
            } else {
                position.offset.copy(y = gapPadding.toPx().roundToInt() + position.offset.y)
            }
        val alignment =
            if (isArrowBelowToolTip) {
                if (isLeftAlign) Alignment.TopStart else Alignment.TopEnd
            } else {
                if (isLeftAlign) Alignment.BottomStart else Alignment.BottomEnd
            }
        // Moves the arrow so it points at the anchor view
        val paddingValue =
            if (isLeftAlign) {
                // Example: centerX 200 px, radius 8 dp at density 2 gives xOffset 184 px = 92 dp;
                // with horizontalPadding 16 dp the arrow's start padding is 8 + 92 = 100 dp. A
                // negative xOffset falls back to minSpacing.
                val xWidth = if (xOffset >= 0f) horizontalPadding / 2 + xOffset.toDp() else Dimens.minSpacing
                PaddingValues(
                    start = xWidth,
                    top = Dimens.minSpacing,
                    end = Dimens.minSpacing,
                    bottom = Dimens.minSpacing
                )
            } else {
                val xWidth = if (xOffset >= 0f) horizontalPadding / 2 + xOffset.toDp() else Dimens.minSpacing
                PaddingValues(
                    start = Dimens.minSpacing,
                    top = Dimens.minSpacing,
                    end = xWidth,
                    bottom = Dimens.minSpacing,
                )
            }
        // Back press and the system-gesture exclusion apply only once alpha reaches 1, so the
        // properties change as the fade runs.
        val popupProperties = PopupProperties(
            clippingEnabled = true,
            dismissOnBackPress = alpha >= 1f,
            dismissOnClickOutside = true,
            excludeFromSystemGesture = alpha >= 1f
        )

        Popup(
            alignment = alignment,
            offset = popUpPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = popupProperties
        ) {
            // Aligns the arrow and box to the same edge the xOffset padding is measured from.
            Column(
                modifier = modifier,
                horizontalAlignment = if (isLeftAlign) Alignment.Start else Alignment.End
            ) {
                // Up arrow only when the tooltip sits below the view.
                if (!isArrowBelowToolTip) {
                    Image(
                        painter = painterResource(id = R.drawable.toast_up_arrow),
                        contentDescription = "TooltipPopup",
                        modifier = Modifier.padding(paddingValue),
                        colorFilter = ColorFilter.tint(backgroundColor)
                    )
                }
                // Insets the background by horizontalPadding; half of it is part of the arrow's
                // padding so the arrow lines up with the box.
                Box(
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding)
                        .background(backgroundColor, backgroundShape)
                ) {
                    content()
                }
                // Down arrow only when the tooltip sits above the view.
                if (isArrowBelowToolTip) {
                    Image(
                        painter = painterResource(id = R.drawable.toast_down_arrow),
                        contentDescription = "TooltipPopup",
                        modifier = Modifier.padding(paddingValue),
                        colorFilter = ColorFilter.tint(backgroundColor)
                    )
                }
            }
        }
    }
}
