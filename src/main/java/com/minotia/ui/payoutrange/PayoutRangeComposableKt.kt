/*
 * Draws a payout range as a thin bar with low, average and high marks plus text labels, and
 * changes what is drawn and where labels sit according to PayoutRangeStatus. The single composable
 * first turns the entry fee and three multipliers into low, middle and high amounts and their
 * strings. It then places the middle mark as a width fraction between fixed marks at 12.5% and
 * 87.5%. A ConstraintLayout holds a Canvas for the bar, its fill and its dashed marks, and Text
 * and Image columns pinned to guidelines. The component's pixel width is kept in remembered state
 * and turns measured text widths into width fractions, so label clamping settles only after the
 * first layout pass triggers a recomposition.
 */
package com.minotia.ui.payoutrange

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.R
import com.minotia.model.PayoutRangeStatus
import com.minotia.ui.util.PayoutRangeFormatter
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts
import kotlin.math.min

/**
 * Each amount is entryFee times a multiplier. maximum caps the high amount unless
 * isPlayForComposable is true, and a maximum of exactly 0.0 makes the high amount equal the middle
 * one. A null isPlayForComposable counts as false. PayoutRangeFormatter supplies the amount
 * strings, the live indicator fraction and the filled bar width.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun PayoutRangeComposable(
    modifier: Modifier = Modifier,
    entryFee: Double,
    liveActualWinnings: Double,
    lowEstimateMultiplier: Double,
    averageEstimateMultiplier: Double,
    highEstimateMultiplier: Double,
    maximum: Double,
    status: PayoutRangeStatus,
    isPlayForComposable: Boolean? = false
) {

    // Logic for pre starting lineup stages
    val lowMedHighMultipliers = listOf(
        lowEstimateMultiplier,
        averageEstimateMultiplier,
        highEstimateMultiplier
    ).distinct()

    // distinct() collapses equal multipliers, so the size is 1 only when all three are equal, e.g.
    // (1.5, 1.5, 1.5); two equal values leave size 2 and count as different.
    val preStartingLineupAllValuesSame: Boolean = lowMedHighMultipliers.size == 1

    // When all multipliers match, the low amount is the bare entry fee rather than fee times
    // multiplier: fee 10 with all multipliers 1.5 gives 10, not 15.
    val preStartingLineupLoweredAmount =
        if (preStartingLineupAllValuesSame) entryFee else entryFee * lowEstimateMultiplier
    val lowPayoutRangeValueString =
        PayoutRangeFormatter.format(preStartingLineupLoweredAmount)

    val preStartingLineupMiddleAmount =
        if (preStartingLineupAllValuesSame) entryFee else entryFee * averageEstimateMultiplier
    // With all multipliers equal the middle label is the fixed text "Avg. TBD" instead of a
    // formatted amount; this same string is measured later to clamp the central label.
    val preStartingLineupMiddleValue = if (preStartingLineupAllValuesSame) {
        "Avg. TBD"
    } else {
        PayoutRangeFormatter.format(
            preStartingLineupMiddleAmount
        )
    }

    // Branch order matters: equal multipliers win over a zero maximum, which wins over the
    // play-for flag. Example with fee 10, high multiplier 5 and maximum 30: the default branch
    // gives min(50, 30) = 30, the flag gives 50, and maximum 0.0 gives the middle amount.
    val preStartingLineupRaisedAmount = when {
        preStartingLineupAllValuesSame -> entryFee
        maximum == 0.0 -> preStartingLineupMiddleAmount
        isPlayForComposable ?: false -> entryFee * highEstimateMultiplier
        else -> min(entryFee * highEstimateMultiplier, maximum)
    }
    val highPayoutRangeValueString =
        PayoutRangeFormatter.format(preStartingLineupRaisedAmount)

    // Maps the middle amount onto a 0..75 scale between low and high. Example: low 10, middle 20,
    // high 40 gives (20 − 10) × 75 / 30 = 25. The result stays within 0..75 only while the middle
    // amount lies between low and high. Equal low and high returns 0.0 so the division is never by
    // zero.
    val highEstimatePosition = when {
        preStartingLineupRaisedAmount == preStartingLineupLoweredAmount -> 0.0
        else -> (preStartingLineupMiddleAmount - preStartingLineupLoweredAmount) *
                (75 / (preStartingLineupRaisedAmount - preStartingLineupLoweredAmount))
    }

    // Logic for Live stages + recent stage
    val liveLowPayoutRangeValue: String =
        if (liveActualWinnings < preStartingLineupLoweredAmount) {
            // Live winnings below the low estimate show the low estimate string instead of the
            // actual amount.
            lowPayoutRangeValueString
        } else {
            // The branch depends on whether the winnings have a fractional part: 12.0 has rem 0.0
            // and goes to CurrencyUtil.e, while 12.5 goes to CurrencyUtil.d with 2.
            if (liveActualWinnings.rem(1.0) == 0.0) CurrencyUtil.e(liveActualWinnings) else CurrencyUtil.d(
                2,
                liveActualWinnings
            )
        }

    // Sets the layout's fixed height in dp: 38 for UPCOMING and 52 for every other status.
    val fallbackSpacing = if (status == PayoutRangeStatus.UPCOMING) {
        38
    } else {
        52
    }

    // Starts at 1 so the width fractions computed during the first composition never divide by
    // zero. Because it is state read during composition, the later write from onGloballyPositioned
    // recomposes with the real width.
    var widthOfComponentInPixels by remember { mutableStateOf(1) }
    val caretRightImageResourceState =
        rememberVectorPainter(ImageVector.vectorResource(id = R.drawable.caretright))

    val textMeasurer = rememberTextMeasurer()

    //start payout range composable ui code
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(fallbackSpacing.dp)
            .onGloballyPositioned {
                // Stores the laid-out width in pixels after each layout pass; a changed value
                // recomputes every text-width fraction below.
                widthOfComponentInPixels =
                    it.size.width
            },
    ) {
        // The bar band runs from 18dp to 22dp, a 4dp height that matches the 4dp rounded path
        // drawn in the Canvas.
        val topOfBar = createGuidelineFromTop(18.dp)
        val bottomOfBar = createGuidelineFromTop(22.dp)
        // The 12.5% guidelines from each side are the low and high marks; the Canvas draws its
        // dashed lines at the same 0.125 and 0.875 fractions.
        val startOff = createGuidelineFromStart(0.125f)
        // A 0dp start guideline that only the UPCOMING low label uses, so that label starts at the
        // left edge.
        val startOffUpcoming = createGuidelineFromStart(0.dp)
        val endOff = createGuidelineFromEnd(0.125f)

        // If all of the multipliers are the same, the central estimate sits in the middle of the bar;
        // otherwise it is positioned relative to the low and high estimates.
        val centralEstimatePercentage = when {
            // Adds the 0..75 position, scaled to a fraction, to the 1/8 low mark: a position of 25
            // gives 0.125 + 0.25 = 0.375. Equal multipliers always centre the mark at 0.5.
            preStartingLineupAllValuesSame -> 0.5f
            else -> 1f / 8 + (highEstimatePosition / 100).toFloat()
        }

        val centralEstimateTextGuideLine = createGuidelineFromStart(centralEstimatePercentage)

        // Used both as a guideline fraction and in the 0..1 overflow checks of the live label, so
        // it is treated as a fraction of the component width.
        val actualIndicatorXValue = PayoutRangeFormatter.actualIndicatorPosition(
            preStartingLineupLoweredAmount,
            liveActualWinnings,
            preStartingLineupRaisedAmount
        )
        val actualIndicatorPosition = createGuidelineFromStart(actualIndicatorXValue)

        // Two destructurings of three references each create the six constrained children.
        val (
            progressColorBar,
            lowTextPayoutRangeView,
            highTextPayoutRangeView
        ) = createRefs()
        val (
            centralEstimateTextView,
            liveTextPayoutRangeView,
            liveStageOneTextView
        ) = createRefs()

        // The Canvas is vertically linked between the two bar guidelines and spans the full width;
        // every x position inside it is a fraction of size.width.
        Canvas(
            modifier = Modifier
                .constrainAs(progressColorBar) {
                    top.linkTo(topOfBar)
                    bottom.linkTo(bottomOfBar)
                }
                .fillMaxWidth(),
        ) {
            // The full-width rounded bar path draws the background and later clips the progress
            // fills so they keep its rounded ends.
            val barPath = Path()
            barPath.addRoundRect(
                RoundRect(
                    rect = Rect(Offset(0f, 0f), Size(size.width, 4.dp.toPx())),
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx())
                )
            )
            // Background for the bar
            drawPath(
                barPath,
                color = if (status == PayoutRangeStatus.UPCOMING) AppColors.barFill else AppColors.barTrack
            )
            // UPCOMING paints the whole bar in barFill, adds a second barFill segment from the
            // 12.5% mark to the right edge (start 0.125 plus width 0.875), and draws the caret.
            if (status == PayoutRangeStatus.UPCOMING) {
                val upcomingBarPath = Path()
                upcomingBarPath.addRoundRect(
                    RoundRect(
                        rect = Rect(
                            Offset(size.width * 0.125f, 0f),
                            Size(size.width * 0.875f, 4.dp.toPx())
                        ),
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx())
                    )
                )
                drawPath(upcomingBarPath, color = AppColors.barFill)

                // Caret centered on the high estimate mark
                val caretX = size.width * 0.875f -
                        (caretRightImageResourceState.intrinsicSize * 1f).width / 2
                // caretX subtracts half the caret's intrinsic width so the caret is centred on the
                // 87.5% mark; caretY lifts it 6dp above the bar's top.
                val caretY = -6.dp.toPx()
                translate(left = caretX, top = caretY) {
                    val caretClipPath = Path()
                    caretClipPath.addRect(Rect(0f, 10.dp.toPx(), size.width, 6.dp.toPx()))
                    clipPath(caretClipPath) {
                        with(caretRightImageResourceState) {
                            draw(
                                size = caretRightImageResourceState.intrinsicSize * 1f,
                                colorFilter = ColorFilter.tint(AppColors.caretTint, BlendMode.SrcIn)
                            )
                        }
                    }
                }
            } else {
                // LIVE_STAGE_ONE draws no fill, only a 1dp vertical tick at the bar's left edge
                // running from 2dp above the bar's top to 6dp below it.
                if (status == PayoutRangeStatus.LIVE_STAGE_ONE) {
                    drawLine(
                        color = AppColors.barFill,
                        start = Offset(0f, -2.dp.toPx()),
                        end = Offset(0f, 6.dp.toPx()),
                        strokeWidth = 1.dp.toPx()
                    )
                } else {
                    // The fill width comes from the formatter using low, live and high amounts
                    // plus the canvas width. Both fill styles below share it, and a status other
                    // than these leaves only the track.
                    val actualWinningsWidth = PayoutRangeFormatter.actualWinningsWidth(
                        preStartingLineupLoweredAmount,
                        liveActualWinnings,
                        preStartingLineupRaisedAmount,
                        size.width
                    )
                    if (status == PayoutRangeStatus.LIVE_STAGE_TWO) {
                        // Striped fill up to the current winnings
                        clipPath(barPath) {
                            val progressPath = PayoutRangeFormatter.barPath(
                                Offset(0f, 0f),
                                Size(actualWinningsWidth, 4.dp.toPx())
                            )
                            // One stripe is 1dp and a tile is four stripes, so stripeStop is
                            // always 0.25. At density 3 that means a 3px stripe in a 12px tile.
                            val stripeWidth = 1.dp.toPx()
                            val stripeTile = 4f * stripeWidth
                            val stripeStop = stripeWidth / stripeTile
                            // Two stops at the same position give a hard edge: each diagonal tile
                            // is 50% alpha for its first quarter and 80% alpha for the rest,
                            // repeated along the (0,0)→(tile,tile) direction.
                            drawPath(
                                progressPath,
                                brush = Brush.linearGradient(
                                    stripeStop to AppColors.barFill.copy(alpha = 0.5f),
                                    stripeStop to AppColors.barFill.copy(alpha = 0.8f),
                                    start = Offset(0f, 0f),
                                    end = Offset(stripeTile, stripeTile),
                                    tileMode = TileMode.Repeated
                                )
                            )
                        }
                    } else if (status == PayoutRangeStatus.RECENT || status == PayoutRangeStatus.PAYOUT_PENDING) {
                        // RECENT and PAYOUT_PENDING show a solid fill up to the winnings width,
                        // clipped to the rounded bar.
                        clipPath(barPath) {
                            drawPath(
                                PayoutRangeFormatter.barPath(
                                    Offset(0f, 0f),
                                    Size(actualWinningsWidth, 4.dp.toPx())
                                ),
                                color = AppColors.barFill
                            )
                        }
                    }
                }

                // Skips the dashed marks while the canvas has zero width, which can happen before
                // layout gives it a size.
                if (size.width != 0f) {
                    // Dashed marks for the low and high estimates
                    drawLine(
                        color = AppColors.dashedLine,
                        start = Offset(size.width * 0.125f, 0f),
                        end = Offset(size.width * 0.125f, AppDimens.dashedLineHeight.toPx()),
                        strokeWidth = AppDimens.dashedLineStrokeWidth.toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(AppDimens.dashLength.toPx(), AppDimens.dashLength.toPx()),
                            0f
                        )
                    )
                    // The high mark at 87.5% uses the same dash pattern as the low mark, with
                    // equal on and off lengths of dashLength.
                    drawLine(
                        color = AppColors.dashedLine,
                        start = Offset(size.width * 0.875f, 0f),
                        end = Offset(size.width * 0.875f, AppDimens.dashedLineHeight.toPx()),
                        strokeWidth = AppDimens.dashedLineStrokeWidth.toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(AppDimens.dashLength.toPx(), AppDimens.dashLength.toPx()),
                            0f
                        )
                    )
                    // A central dashed mark at the average fraction appears only in these three
                    // statuses; LIVE_STAGE_ONE shows only the low and high marks.
                    if (status == PayoutRangeStatus.LIVE_STAGE_TWO || status == PayoutRangeStatus.PAYOUT_PENDING ||
                        status == PayoutRangeStatus.RECENT
                    ) {
                        drawLine(
                            color = AppColors.dashedLine,
                            start = Offset(size.width * centralEstimatePercentage, 0f),
                            end = Offset(
                                size.width * centralEstimatePercentage,
                                AppDimens.dashedLineHeight.toPx()
                            ),
                            strokeWidth = AppDimens.dashedLineStrokeWidth.toPx(),
                            pathEffect = PathEffect.dashPathEffect(
                                floatArrayOf(AppDimens.dashLength.toPx(), AppDimens.dashLength.toPx()),
                                0f
                            )
                        )
                    }
                }
            }
        }

        // The LIVE_STAGE_ONE label has no vertical link, so ConstraintLayout puts it at the top,
        // shifted left of the parent start by liveLabelOffset.
        if (status == PayoutRangeStatus.LIVE_STAGE_ONE) {
            Row(
                modifier = Modifier
                    .constrainAs(liveStageOneTextView) {
                        start.linkTo(parent.start, margin = -AppDimens.liveLabelOffset)
                    }
                    .wrapContentSize()
            ) {
                Text(
                    "TBD",
                    style = TextStyle(
                        color = AppColors.textTertiary,
                        fontSize = AppDimens.textSizeSmall,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFonts.family,
                        lineHeight = AppDimens.textSizeLarge
                    )
                )
                // The box width is the measured pixel width of "Live" at the small size, passed as
                // that many dp; the shown text carries a leading space that is not part of the
                // measurement.
                Text(
                    " Live",
                    modifier = Modifier.width(
                        textMeasurer.measure(
                            "Live",
                            style = TextStyle(fontSize = AppDimens.textSizeSmall)
                        ).size.width.dp
                    ),
                    style = TextStyle(
                        color = AppColors.textSecondary,
                        fontSize = AppDimens.textSizeSmall,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.family,
                        lineHeight = AppDimens.textSizeLarge
                    )
                )
            }
        } else if (status == PayoutRangeStatus.LIVE_STAGE_TWO || status == PayoutRangeStatus.PAYOUT_PENDING ||
            status == PayoutRangeStatus.RECENT
        ) {
            // Half of the live text width as a fraction of the component width
            val liveTextHalfWidth = textMeasurer.measure(
                PayoutRangeFormatter.format(liveActualWinnings) + " Live",
                style = TextStyle(fontSize = AppDimens.textSizeSmall)
            ).size.width.toFloat() / widthOfComponentInPixels / 2
            // Half the measured label width, as a fraction of the component width, gives the
            // label's left and right edges around the indicator. Example: a 120px label in 960px
            // gives 0.0625, so an indicator at 0.05 yields xStart −0.0125.
            val xStart = actualIndicatorXValue - liveTextHalfWidth
            val xEnd = actualIndicatorXValue + liveTextHalfWidth
            // Placement rule: if the label would start left of 0, pin it to the parent start; if
            // it would end past 1, pin it to the parent end and right-align the arrow; otherwise
            // centre it on the indicator guideline by linking both sides to it.
            Column(
                modifier = Modifier.constrainAs(liveTextPayoutRangeView) {
                    if (xStart < 0f) {
                        start.linkTo(parent.start)
                    } else if (xEnd > 1f) {
                        end.linkTo(parent.end)
                    } else {
                        start.linkTo(actualIndicatorPosition)
                        end.linkTo(actualIndicatorPosition)
                    }
                },
                horizontalAlignment = if (xEnd > 1f) Alignment.End else Alignment.CenterHorizontally
            ) {
                Row {
                    Text(
                        liveLowPayoutRangeValue,
                        style = TextStyle(
                            color = AppColors.textPrimary,
                            fontSize = AppDimens.textSizeSmall,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.family,
                            lineHeight = AppDimens.textSizeLarge
                        )
                    )
                    // RECENT labels the amount " Act." and the other live-stage statuses label it
                    // " Live".
                    Text(
                        if (status != PayoutRangeStatus.RECENT) " Live" else " Act.",
                        style = TextStyle(
                            color = AppColors.textSecondary,
                            fontSize = AppDimens.textSizeSmall,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.family,
                            lineHeight = AppDimens.textSizeLarge
                        )
                    )
                }
                // The down indicator sits below the amount text and points at the bar.
                Image(
                    painter = painterResource(id = R.drawable.position_indicator_down),
                    contentDescription = stringResource(R.string.Medium_Estimate_Indicator_description),
                    contentScale = ContentScale.Fit
                )
            }
        }

        // Bounds of the central estimate text and the "Avg." label as fractions of the component width
        val centralEstimateTextWidth = textMeasurer.measure(
            preStartingLineupMiddleValue,
            style = TextStyle(fontSize = AppDimens.textSizeSmall)
        ).size.width.toFloat()
        val avgLabelWidth = textMeasurer.measure(
            "Avg.",
            style = TextStyle(fontSize = AppDimens.textSizeSmall)
        ).size.width.toFloat()
        // Converts both measured widths from pixels to fractions of the component width, using the
        // stored layout width.
        val centralEstimateTextFraction = centralEstimateTextWidth / widthOfComponentInPixels
        val avgLabelFraction = avgLabelWidth / widthOfComponentInPixels
        // Both the value text and the "Avg." line are assumed centred on the average mark, so each
        // edge is the mark fraction plus or minus half its width.
        val centralEstimateTextStart = centralEstimatePercentage - centralEstimateTextFraction / 2
        val centralEstimateTextEnd = centralEstimatePercentage + centralEstimateTextFraction / 2
        val avgLabelStart = centralEstimatePercentage - avgLabelFraction / 2
        val avgLabelEnd = centralEstimatePercentage + avgLabelFraction / 2

        // Linking start and end to the same guideline centres the column on the average mark. The
        // status picks the vertical link: directly under the bar for LIVE_STAGE_ONE, above the bar
        // for UPCOMING, and under the bar with estimateTopMargin otherwise.
        Column(
            modifier = Modifier
                .constrainAs(centralEstimateTextView) {
                    start.linkTo(centralEstimateTextGuideLine)
                    end.linkTo(centralEstimateTextGuideLine)
                    when (status) {
                        PayoutRangeStatus.LIVE_STAGE_ONE -> top.linkTo(bottomOfBar)
                        // The negative margin on the bottom-to-top-of-bar link lets the UPCOMING
                        // label and its down arrow overlap onto the bar.
                        PayoutRangeStatus.UPCOMING -> bottom.linkTo(
                            topOfBar,
                            margin = -AppDimens.estimateBottomMargin
                        )
                        else -> top.linkTo(bottomOfBar, margin = AppDimens.estimateTopMargin)
                    }
                }
                .wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // UPCOMING puts a large bold average above the down arrow, with the value and " Avg."
            // aligned on their bottoms.
            if (status == PayoutRangeStatus.UPCOMING) {
                Row {
                    Text(
                        preStartingLineupMiddleValue,
                        modifier = Modifier.align(Alignment.Bottom),
                        style = TextStyle(
                            color = AppColors.textPrimary,
                            fontSize = AppDimens.textSizeLarge,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.family,
                            lineHeight = AppDimens.textSizeLarge
                        )
                    )
                    // The " Avg." suffix is dropped when all multipliers are equal, because the
                    // value is then already the text "Avg. TBD".
                    if (!preStartingLineupAllValuesSame) {
                        Text(
                            " Avg.",
                            modifier = Modifier.align(Alignment.Bottom),
                            style = TextStyle(
                                color = AppColors.textSecondary,
                                fontSize = AppDimens.textSizeSmall,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.family,
                                lineHeight = AppDimens.textSizeLarge
                            )
                        )
                    }
                }
            }

            // For statuses that draw no image, the painter is still created because its intrinsic
            // width sets the text offset at 511.
            val indicatorPainter = if (status == PayoutRangeStatus.UPCOMING) {
                painterResource(id = R.drawable.position_indicator_down)
            } else {
                painterResource(id = R.drawable.position_indicator_up)
            }
            // The indicator image is shown only for LIVE_STAGE_ONE (up arrow) and UPCOMING (down
            // arrow); the other statuses rely on the central dashed mark drawn in the Canvas.
            if (status == PayoutRangeStatus.LIVE_STAGE_ONE || status == PayoutRangeStatus.UPCOMING) {
                Image(
                    painter = indicatorPainter,
                    contentDescription = stringResource(R.string.Medium_Estimate_Indicator_description),
                    contentScale = ContentScale.Fit
                )
            }

            if (status != PayoutRangeStatus.UPCOMING) {
                // The value is primary-coloured only for LIVE_STAGE_ONE. When the multipliers
                // differ, "Avg." follows on its own line in the secondary colour. Pushed styles
                // need no pop because the builder ends right after.
                val centralEstimateText = buildAnnotatedString {
                    pushStyle(
                        SpanStyle(
                            color = if (status == PayoutRangeStatus.LIVE_STAGE_ONE) {
                                AppColors.textPrimary
                            } else {
                                AppColors.textSecondary
                            }
                        )
                    )
                    append(preStartingLineupMiddleValue)
                    if (!preStartingLineupAllValuesSame) {
                        pushStyle(SpanStyle(color = AppColors.textSecondary))
                        append("\nAvg.")
                    }
                }
                // Keep the text inside the low and high marks when it would overflow them
                val centralEstimateTextAlign =
                    if (maxOf(centralEstimateTextStart, avgLabelStart) < 0.125f) {
                        // The left test passes only when both lines start left of the 12.5% mark,
                        // because maxOf picks the later start. The right test passes when either
                        // line ends past 87.5%. Example: mark 0.125, text fraction 0.1 and label
                        // fraction 0.05 give starts 0.075 and 0.1, so the max is 0.1 < 0.125 and
                        // the text aligns to Start.
                        TextAlign.Start
                    } else if (maxOf(centralEstimateTextEnd, avgLabelEnd) > 0.875f) {
                        TextAlign.End
                    } else {
                        TextAlign.Center
                    }
                val centralEstimateTextOffset =
                    if (maxOf(centralEstimateTextStart, avgLabelStart) < 0.125f) {
                        // A left-clamped text moves right by a third of the indicator's intrinsic
                        // width; a right-clamped text moves left by half of it. The painter's
                        // pixel size is applied as dp.
                        indicatorPainter.intrinsicSize.width / 3
                    } else if (maxOf(centralEstimateTextEnd, avgLabelEnd) > 0.875f) {
                        -(indicatorPainter.intrinsicSize.width / 2)
                    } else {
                        0f
                    }
                // The alignment and offset act on the text inside the column, which stays centred
                // on the average guideline.
                Text(
                    text = centralEstimateText,
                    modifier = Modifier.offset(x = centralEstimateTextOffset.dp, y = 0.dp),
                    style = TextStyle(
                        fontSize = AppDimens.textSizeSmall,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.family,
                        textAlign = centralEstimateTextAlign,
                        lineHeight = AppDimens.textSizeLarge
                    )
                )
            }
        }

        Column(
            modifier = Modifier.constrainAs(lowTextPayoutRangeView) {
                // UPCOMING starts the low label at the left edge on one line. Other statuses end
                // it at the 12.5% mark, so it right-aligns under the low dashed line over two
                // lines.
                if (status == PayoutRangeStatus.UPCOMING) {
                    start.linkTo(startOffUpcoming)
                } else {
                    end.linkTo(startOff)
                }
                top.linkTo(bottomOfBar, margin = 9.dp)
            }
        ) {
            // The newline variant stacks the amount above "Min. Prizes" so the right-aligned block
            // fits left of the low mark.
            Text(
                if (status == PayoutRangeStatus.UPCOMING) {
                    "$lowPayoutRangeValueString Min. Prizes"
                } else {
                    "$lowPayoutRangeValueString\nMin. Prizes"
                },
                modifier = Modifier.wrapContentSize(),
                style = TextStyle(
                    color = if (status == PayoutRangeStatus.UPCOMING) {
                        AppColors.textTertiary
                    } else {
                        AppColors.textSecondary
                    },
                    fontSize = AppDimens.textSizeSmall,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.family,
                    textAlign = TextAlign.End,
                    lineHeight = AppDimens.textSizeLarge
                )
            )
        }

        Column(
            modifier = Modifier.constrainAs(highTextPayoutRangeView) {
                // UPCOMING centres the high label, including its trailing arrow, on the 87.5%
                // mark. Other statuses start it at that mark so it extends to the right.
                if (status == PayoutRangeStatus.UPCOMING) {
                    start.linkTo(endOff)
                    end.linkTo(endOff)
                } else {
                    start.linkTo(endOff)
                }
                top.linkTo(bottomOfBar, margin = 9.dp)
            }
        ) {
            Row {
                // Non-UPCOMING statuses stack the high amount over "Hi Est."; UPCOMING shows only
                // the amount, followed by an arrow.
                Text(
                    if (status != PayoutRangeStatus.UPCOMING) {
                        "$highPayoutRangeValueString\nHi Est."
                    } else {
                        highPayoutRangeValueString
                    },
                    style = TextStyle(
                        color = if (status == PayoutRangeStatus.UPCOMING) {
                            AppColors.textTertiary
                        } else {
                            AppColors.textSecondary
                        },
                        fontSize = AppDimens.textSizeSmall,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.family,
                        lineHeight = AppDimens.textSizeLarge
                    )
                )
                // The 4dp spacer and right-pointing indicator appear only in UPCOMING and are
                // centred vertically against the amount text.
                if (status == PayoutRangeStatus.UPCOMING) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(id = R.drawable.high_indicator_right),
                        contentDescription = stringResource(R.string.Medium_Estimate_Indicator_description),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
