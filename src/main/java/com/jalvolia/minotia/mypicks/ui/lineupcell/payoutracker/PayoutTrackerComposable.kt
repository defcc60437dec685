/*
 * Renders a lineup cell's payout tracker: a tappable subtitle header wrapped in a tooltip, a
 * spacer, then a nested constraint layout that stacks a multiplier row, a drawn vertical connector
 * and a bonus row. Both rows get the same config and differ only by row type. The connector's
 * color and dashing come from the config's spacer type through the private drawLine modifier.
 * Tooltip taps receive a coroutine scope remembered across recompositions.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.minotia.ui.headers.SubtitleHeaderComposable
import com.minotia.ui.tooltip.ToolTipComposable
import com.minotia.ui.tooltip.ToolTipPosition
import com.minotia.ui.tooltip.defaultTooltipStyle as defaultToolTipStyle
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * Composable for the payout tracker section of a lineup cell
 *
 * @param payoutTrackerConfig The configuration settings for the payout tracker component
 * @param tooltipConfig The configuration settings for the payout tracker's tooltip
 * @param modifier Modifier applied to the payout tracker layout
 */
@Composable
fun PayoutTrackerComposable(
    payoutTrackerConfig: PayoutTrackerConfig,
    tooltipConfig: PayoutTooltipParams,
    modifier: Modifier
) {
    // Remembered so the same scope survives recomposition; it is passed to onToolTipTapped so that
    // callback can launch work tied to this composable's lifetime.
    val scope = rememberCoroutineScope()
    ConstraintLayout(
        modifier = modifier.padding(bottom = Dimens.sectionSpacing)
    ) {
        val (subHeader, spacer) = createRefs()
        val payoutContainer = createRef()

        // Taps on the wrapped header content call onPayoutsTapped, and taps on the tooltip call
        // onToolTipTapped; the safe calls make either tap do nothing when its callback is null.
        ToolTipComposable(
            modifier = Modifier.clickable { payoutTrackerConfig.onPayoutsTapped?.invoke() },
            isVisible = !tooltipConfig.isTooltipEnabled,
            yOffset = Dimens.tooltipOffset,
            style = defaultToolTipStyle,
            arrowPosition = ToolTipPosition.TOP_OF_VIEW,
            tooltipPlacement = tooltipConfig.toolTipPosition,
            showTimeoutMillis = TOOLTIP_SHOW_TIMEOUT,
            text = tooltipConfig.tooltipText,
            onClick = { tooltipConfig.onToolTipTapped?.invoke(scope) }
        ) { modifier ->
            SubtitleHeaderComposable(
                payoutTrackerConfig.subtitleRes,
                modifier.constrainAs(subHeader) {
                    // The modifier here is the one the tooltip's content lambda supplies,
                    // shadowing the function parameter, so the header's constraints are chained
                    // onto the tooltip's modifier.
                    top.linkTo(parent.top, Dimens.headerTopMargin)
                    start.linkTo(parent.start)
                    width = Dimension.value(Dimens.headerWidth)
                },
                payoutTrackerConfig.onPayoutsTapped
            )
        }

        Spacer(
            Modifier
                .padding(vertical = Dimens.spacerVerticalPadding)
                .constrainAs(spacer) {
                    // Placed sectionSpacing below the header and centered across the full width,
                    // so the payout rows start below both.
                    top.linkTo(subHeader.bottom, Dimens.sectionSpacing)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )

        // A nested layout keeps the vertical chain limited to the two rows and the connector,
        // independent of the header constraints.
        ConstraintLayout(
            modifier = Modifier.constrainAs(payoutContainer) {
                top.linkTo(spacer.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            val (multiplierContainer, dashSpacer, bonusContainer) = createRefs()
            // SpreadInside pins the multiplier row to the top edge and the bonus row to the bottom
            // edge, and the connector takes the space between them.
            createVerticalChain(
                multiplierContainer,
                dashSpacer,
                bonusContainer,
                chainStyle = ChainStyle.SpreadInside
            )

            PayoutTrackerRowItem(
                PayoutTrackerRowItemType.MULTIPLIER,
                payoutTrackerConfig,
                Modifier
                    .height(Dimens.rowItemHeight)
                    .constrainAs(multiplierContainer) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            )

            // The padding comes before drawLine, so the drawn area, and the center computed from
            // it, excludes the start padding.
            Spacer(
                Modifier
                    .padding(start = Dimens.lineStartPadding)
                    .drawLine(payoutTrackerConfig.spacerType, Dimens.lineWidth)
                    .height(Dimens.lineSpacerHeight)
                    .constrainAs(dashSpacer) {
                        // Linking both top and bottom keeps the connector between the two rows
                        // even when the chain spreads them apart.
                        top.linkTo(multiplierContainer.bottom)
                        bottom.linkTo(bonusContainer.top)
                        start.linkTo(parent.start)
                    }
            )

            PayoutTrackerRowItem(
                PayoutTrackerRowItemType.BONUS,
                payoutTrackerConfig,
                Modifier
                    .height(Dimens.rowItemHeight)
                    .constrainAs(bonusContainer) {
                        // Only vertical links are set, so unlike the multiplier row this row gets
                        // no start or end constraint.
                        top.linkTo(dashSpacer.bottom, Dimens.bonusTopMargin)
                        bottom.linkTo(parent.bottom)
                    }
            )
        }
    }
}

/**
 * Draws a vertical line through the horizontal center of the element, styled by [spacerType].
 */
private fun Modifier.drawLine(spacerType: VerticalSpacerType, lineWidth: Dp): Modifier =
    this.then(
        Modifier.drawBehind {
            // With a width of 8 px, x is 4, the horizontal center of the drawn area.
            val x = size.width / 2
            // The line extends past the element's top and bottom edges
            val endY = size.height + 30f
            // Any spacer type other than green solid or dotted falls back to the default color.
            val color = when (spacerType) {
                VerticalSpacerType.GREEN_SOLID -> Colors.spacerGreen
                VerticalSpacerType.DOTTED -> Colors.spacerDotted
                else -> Colors.spacerDefault
            }
            drawLine(
                color = color,
                start = Offset(x, -30f),
                end = Offset(x, endY),
                strokeWidth = lineWidth.toPx(),
                cap = StrokeCap.Round,
                pathEffect = if (spacerType == VerticalSpacerType.DOTTED) {
                    // Only the dotted type is dashed: 10 px on, 10 px off, with no phase offset.
                    // The other types get a null effect and draw a solid line.
                    PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                } else {
                    null
                }
            )
        }
    )

/**
 * Passed as showTimeoutMillis to the tooltip; 5000 ms is five seconds.
 */
private const val TOOLTIP_SHOW_TIMEOUT = 5000L
