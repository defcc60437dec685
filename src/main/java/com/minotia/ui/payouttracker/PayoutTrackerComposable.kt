/*
 * Renders a payout tracker as a ConstraintLayout stack: a section header wrapped in a tooltip at
 * the top, a spacer pinned under the header, and a column of payout rows pinned under the spacer.
 * Clicking the header runs the config's optional onClick, and dismissing the tooltip hands a
 * remembered coroutine scope to the tooltip config's optional onDismiss. Between consecutive rows
 * a short vertical connector is drawn, styled by the lower row's spacer type.
 */
package com.minotia.ui.payouttracker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.constraintlayout.compose.ConstraintLayout
import com.minotia.ui.headers.SectionHeader
import com.minotia.ui.tooltip.ToolTipPosition
import com.minotia.ui.tooltip.Tooltip
import com.minotia.ui.tooltip.defaultTooltipStyle
import com.minotia.ui.theme.Dimens

/**
 * Composable that displays the payout tracker with a tooltip header and payout rows.
 */
@Composable
internal fun PayoutTrackerComposable(
    payoutTrackerConfig: PayoutTrackerConfig,
    tooltipConfig: TooltipConfig,
    modifier: Modifier,
) {
    // Remembered so onDismiss receives the same scope across recompositions; its coroutines are
    // cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    ConstraintLayout(
        modifier = modifier.padding(bottom = Dimens.trackerBottomPadding),
    ) {
        // These references chain the children top to bottom: rows hang off the spacer, which hangs
        // off the header's bottom.
        val (headerRef, spacerRef) = createRefs()
        val rowsRef = createRef()

        // The second argument is the inverse of tooltipConfig.disabled, and autoHideDelay is
        // 5000L.
        Tooltip(
            Modifier.clickable { payoutTrackerConfig.onClick?.invoke() },
            !tooltipConfig.disabled,
            Dimens.tooltipWidth,
            defaultTooltipStyle,
            toolTipPosition = ToolTipPosition.TOP_OF_VIEW,
            text = tooltipConfig.text,
            autoHideDelay = 5000L,
            onDismiss = { tooltipConfig.onDismiss?.invoke(coroutineScope) },
        ) { contentModifier ->
            SectionHeader(
                payoutTrackerConfig.titleRes,
                contentModifier.constrainAs(headerRef) {
                    // Only the top is linked, so the header has no horizontal constraint of its
                    // own.
                    top.linkTo(parent.top)
                },
                onClick = payoutTrackerConfig.onClick,
            )
        }

        Spacer(
            modifier = Modifier
                .padding(vertical = Dimens.headerSpacerPadding)
                .constrainAs(spacerRef) {
                    // The margin and the vertical padding both add space between header and rows.
                    top.linkTo(headerRef.bottom, margin = Dimens.headerSpacerMargin)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
        )

        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.constrainAs(rowsRef) {
                top.linkTo(spacerRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        ) {
            // Skipping index 0 gives n rows n-1 connectors. For example, 3 rows give 2 lines, and
            // the first uses row 2's type. An empty list draws nothing.
            payoutTrackerConfig.payoutRows.forEachIndexed { index, row ->
                if (index != 0) {
                    val spacerType = row.verticalSpacerType
                    // Read as Dp here and converted to pixels inside drawBehind, where density is
                    // available.
                    val strokeWidth = Dimens.spacerStrokeWidth
                    // Vertical line connecting consecutive rows, styled by the row's spacer type
                    Spacer(
                        modifier = Modifier
                            .padding(start = Dimens.spacerStartPadding)
                            .then(
                                Modifier.drawBehind {
                                    val strokeWidthPx = strokeWidth.toPx()
                                    when (spacerType) {
                                        // x = 0 is the left edge after spacerStartPadding, because
                                        // padding is applied before drawBehind.
                                        VerticalSpacerType.GREEN_SOLID -> drawLine(
                                            color = Color.Green,
                                            start = Offset(0f, 0f),
                                            end = Offset(0f, size.height),
                                            strokeWidth = strokeWidthPx,
                                        )
                                        // On and off lengths both equal the stroke width, so a 2px
                                        // stroke gives 2px dashes with 2px gaps, starting with a
                                        // dash at phase 0.
                                        VerticalSpacerType.DOTTED -> drawLine(
                                            color = Color.Gray,
                                            start = Offset(0f, 0f),
                                            end = Offset(0f, size.height),
                                            strokeWidth = strokeWidthPx,
                                            pathEffect = PathEffect.dashPathEffect(
                                                floatArrayOf(strokeWidthPx, strokeWidthPx),
                                                0f,
                                            ),
                                        )
                                        else -> Unit
                                    }
                                },
                            )
                            .height(Dimens.spacerHeight),
                    )
                }

                // Every row gets the same fixed rowHeight.
                PayoutTrackerRowComposable(row = row, modifier = Modifier.height(Dimens.rowHeight))
            }
        }
    }
}
