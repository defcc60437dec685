/*
 * Draws a bar chart from one BarGraphData in three stacked parts. The first is a legend row with
 * the title and colour swatches. The second is a 200dp canvas with gridlines, scale labels and the
 * bars. The third is a 45dp canvas with a label, and optionally a check icon, under each bar. Both
 * canvases fill the same width and repeat the same spacing arithmetic from bar count and bar
 * width, which keeps each label under its bar. createBarPath supplies each bar's shape, which is
 * reused as the fill, as the clip for its border and as the clip for the secondary overlay.
 */
package com.minotia.ui.graphs

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.jalvolia.minotia.R

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * Reads everything from graphData and keeps no state except a remembered text measurer and vector
 * painter. An empty bars list still draws the legend, the gridlines, their labels and any
 * leaderboard label.
 */
@Composable
fun Graph(graphData: BarGraphData) {
    Column(modifier = Modifier.padding(8.dp)) {
        Row(
            modifier = Modifier.padding(bottom = 8.dp)
        ) {
            // Weight 1f lets the title take whatever width the legend entries leave, pushing the
            // entries to the row's right end.
            Text(
                text = graphData.title,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color.White,
                    fontSize = Dimens.labelTextSize,
                    fontWeight = FontWeight.Light
                )
            )
            // Each legend entry is a small swatch drawn in a fixed-size Box, followed by its text
            // in uppercase. The subtitle entry shows a white line, and the other two show squares
            // in the bar colours.
            graphData.subtitle?.let { subtitle ->
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 4.dp)
                        .size(8.dp)
                ) {
                    Canvas(modifier = Modifier.wrapContentSize()) {
                        // The 2dp stroke is centred at 7.5dp inside an 8dp box, so the line runs
                        // along the swatch's bottom edge.
                        drawLine(
                            color = Color.White,
                            start = Offset(0f, 7.5.dp.toPx()),
                            end = Offset(8.dp.toPx(), 7.5.dp.toPx()),
                            strokeWidth = 2.dp.toPx()
                        )
                    }
                }
                Text(
                    text = subtitle.uppercase(),
                    style = TextStyle(
                        color = Color.LightGray,
                        fontSize = Dimens.labelTextSize,
                        fontWeight = FontWeight.W600
                    )
                )
            }
            // An empty topLabel hides this entry just as null hides the others. Its swatch repeats
            // a bar's fill and border so it matches the bars.
            graphData.topLabel.takeIf { it.isNotEmpty() }?.let { topLabel ->
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 4.dp)
                        .size(10.dp)
                ) {
                    Canvas(modifier = Modifier.wrapContentSize()) {
                        // The square is 10dp tall but starts 2.5dp down in a 10dp box. Canvas
                        // drawing is not clipped to the box by default, so the lower 2.5dp shows
                        // below it.
                        drawRoundRect(
                            color = graphData.barColor,
                            topLeft = Offset(
                                0.dp.toPx(), 2.5.dp.toPx()
                            ),
                            size = Size(10.dp.toPx(), 10.dp.toPx()),
                            cornerRadius = CornerRadius(graphData.cornerRadius.toPx(), graphData.cornerRadius.toPx()),
                        )
                        // Drawn after the fill so the border stroke, centred on the square's edge,
                        // lies on top.
                        drawRoundRect(
                            color = graphData.borderColor,
                            topLeft = Offset(0.dp.toPx(), 2.5.dp.toPx()),
                            size = Size(10.dp.toPx(), 10.dp.toPx()),
                            cornerRadius = CornerRadius(graphData.cornerRadius.toPx(), graphData.cornerRadius.toPx()),
                            style = Stroke(width = graphData.borderWidth.toPx())
                        )
                    }
                }

                Text(
                    text = topLabel.uppercase(),
                    style = TextStyle(
                        color = Color.LightGray,
                        fontSize = Dimens.labelTextSize,
                        fontWeight = FontWeight.W600
                    )
                )
            }
            // Swatch in secondaryColor, the colour of the overlay drawn inside bars, shown without
            // a border.
            graphData.goingUpLabel?.let { goingUpVal ->
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 4.dp)
                        .size(10.dp)
                ) {
                    Canvas(modifier = Modifier.wrapContentSize()) {
                        drawRoundRect(
                            color = graphData.secondaryColor,
                            topLeft = Offset(0.dp.toPx(), 2.5.dp.toPx()),
                            size = Size(10.dp.toPx(), 10.dp.toPx()),
                            cornerRadius = CornerRadius(graphData.cornerRadius.toPx(), graphData.cornerRadius.toPx()),
                        )
                    }
                }
                Text(
                    text = goingUpVal.uppercase(),
                    style = TextStyle(
                        color = Color.LightGray,
                        fontSize = Dimens.labelTextSize,
                        fontWeight = FontWeight.W600
                    )
                )
            }
        }

        // One measurer, remembered across recompositions, serves both canvases below.
        val textMeasurer = rememberTextMeasurer()

        Canvas(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(200.dp)
        ) {
            // Gives 5% margin above and 90% plot height, so the baseline sits at 95% of the canvas
            // height. On a 200px canvas the top line is at 10, the centre at 100 and the baseline
            // at 190.
            val topMargin = size.height * 0.05f
            val graphHeight = size.height * 0.9f
            val leftMargin = size.width * 0.1f
            // leftMargin plus graphWidth is the full width, so gridlines run from 10% to the right
            // edge. The bars do not use leftMargin.
            val graphWidth = size.width * 0.9f

            val maxYLabel = graphData.formatter.format(graphData.maxY)
            val maxYLabelStyle = TextStyle(
                color = Color.LightGray,
                fontSize = Dimens.labelTextSize,
                fontWeight = FontWeight.W400
            )
            // The top of the maxY label is at 0, which is topMargin above the top gridline.
            drawText(
                textMeasurer = textMeasurer,
                text = maxYLabel,
                topLeft = Offset(0f, 0f),
                style = maxYLabelStyle
            )
            drawLine(
                color = Color.Gray,
                start = Offset(leftMargin, topMargin),
                end = Offset(leftMargin + graphWidth, topMargin),
                strokeWidth = 1.dp.toPx()
            )

            // Draw center line
            val centerYPosition = topMargin + (graphHeight / 2f)
            // The label shows (maxY − minY) / 2. With maxY 100 and minY 0 that is 50, the value
            // whose bar reaches this line, since bars scale from zero.
            val centerYLabel = graphData.formatter.format((graphData.maxY - graphData.minY) / 2f)
            val centerYLabelStyle = TextStyle(
                color = Color.LightGray,
                fontSize = Dimens.labelTextSize,
                fontWeight = FontWeight.W400
            )
            // The text top sits topMargin above this line, the same gap the maxY label keeps above
            // the top line.
            drawText(
                textMeasurer = textMeasurer,
                text = centerYLabel,
                topLeft = Offset(0f, centerYPosition - topMargin),
                style = centerYLabelStyle
            )
            // Drawn before the bars, so bars paint over this gridline.
            drawLine(
                color = Color.Gray,
                start = Offset(leftMargin, centerYPosition),
                end = Offset(leftMargin + graphWidth, centerYPosition),
                strokeWidth = 1.dp.toPx()
            )

            // Draw bars
            val barSpacing = graphWidth / (graphData.bars.size + 1f)
            val barWidth = graphData.barWidth.toPx()
            // This is float division, so an empty bars list gives Infinity rather than an
            // exception, and the loop never reads the value. For example, a 1000px canvas with 4
            // bars and barWidth 40px gives barSpacing 900/5 = 180 and barOffset 40/4 + 180 = 190.
            val barOffset = barWidth / graphData.bars.size + barSpacing

            // createBarPath places each bar's left edge at (barOffset + labelOffset) × (index +
            // 1). labelOffset is in raw pixels and is multiplied by that factor too. With
            // barOffset 190 the edges fall at 175, 390, 585 and 780.
            graphData.bars.forEachIndexed { index, bar ->
                // Offset adjustment for first bar
                val labelOffset = if (index == 0) -15f else 5f

                // Draw main value bar
                val path1 = createBarPath(
                    value = bar.value,
                    maxValue = graphData.maxY,
                    height = graphHeight,
                    verticalOffset = topMargin,
                    cornerRadius = CornerRadius(graphData.cornerRadius.toPx(), graphData.cornerRadius.toPx()),
                    xOffset = barOffset + labelOffset,
                    index = index,
                    specifiedBarWidth = barWidth
                )
                // Fill, border, overlay and marker are drawn in that order, each painting over the
                // steps before it.
                drawPath(path1, color = graphData.barColor)

                // Draw the border for the main value bar
                clipPath(path1) {
                    // Clipping the stroke to the bar's own path keeps only the inner half of the
                    // stroke width, so the border never widens the bar.
                    drawPath(
                        path = path1,
                        color = graphData.borderColor,
                        style = Stroke(width = graphData.borderWidth.toPx())
                    )
                }

                // Draw secondary value bar if it exists
                bar.secondaryValue?.let { secondaryValue ->
                    val path2 = createBarPath(
                        value = secondaryValue.toFloat(),
                        maxValue = graphData.maxY,
                        height = graphHeight,
                        verticalOffset = topMargin,
                        cornerRadius = CornerRadius.Zero,
                        xOffset = barOffset + labelOffset,
                        index = index,
                        specifiedBarWidth = barWidth
                    )
                    // path2 shares path1's left edge and baseline but has square corners and its
                    // own height. Clipping to path1 cuts a secondary value above the main value at
                    // the main bar's rounded top. It also paints over the inner border where the
                    // two overlap.
                    clipPath(path1) {
                        drawPath(path = path2, color = graphData.secondaryColor)
                    }
                }
                // Draw a marker line if there is a third value otherwise skip
                bar.markerValue?.let { thirdValue ->
                    val y =
                        topMargin + (1f - (thirdValue.toFloat() / graphData.maxY)) * graphHeight
                    // The marker's y uses the same scale as the bars: maxY 100, marker 75,
                    // graphHeight 180 and topMargin 10 give 10 + 0.25 × 180 = 55. The line reaches
                    // 8dp past each side of the bar and is not clipped.
                    drawLine(
                        color = Color.White,
                        start = Offset(
                            (barOffset + labelOffset) * (index + 1) - 8.dp.toPx(),
                            y
                        ),
                        end = Offset(
                            (barOffset + labelOffset) * (index + 1) + barWidth + 8.dp.toPx(),
                            y
                        ),
                        strokeWidth = 2.dp.toPx()
                    )
                }
            }

            // Draw minimum value line
            val minYPosition = topMargin + graphHeight
            // Every bar from createBarPath ends at this baseline, and its label shows minY.
            val minYLabel = graphData.formatter.format(graphData.minY)
            val minYLabelStyle = TextStyle(
                color = Color.LightGray,
                fontSize = Dimens.labelTextSize,
                fontWeight = FontWeight.W400
            )
            drawText(
                textMeasurer = textMeasurer,
                text = minYLabel,
                topLeft = Offset(0f, minYPosition - topMargin),
                style = minYLabelStyle
            )
            // Drawn after the bars and 2dp thick against the 1dp gridlines, so it covers the bars'
            // bottom edges.
            drawLine(
                color = Color.Gray,
                start = Offset(leftMargin, minYPosition),
                end = Offset(leftMargin + graphWidth, minYPosition),
                strokeWidth = 2.dp.toPx()
            )
        }

        // Painter for the check icon, built once outside the label canvas and drawn for each bar
        // with showCheck.
        val icon: VectorPainter = rememberVectorPainter(
            image = ImageVector.vectorResource(id = R.drawable.check_circle)
        )

        // Labels below the graph
        Canvas(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(45.dp)
        ) {
            // These are the same width ratios as the plot canvas. Because both canvases fill the
            // width, barSpacing, barOffset and each bar's left edge match the plot's values.
            val graphWidth = size.width * 0.9f
            val leftMargin = size.width * 0.1f

            val barSpacing = graphWidth / (graphData.bars.size.toFloat() + 1f)
            val barWidth = graphData.barWidth.toPx()
            val barOffset = barWidth / graphData.bars.size + barSpacing

            graphData.bars.forEachIndexed { index, bar ->
                val labelOffset = if (index == 0) -15f else 5f
                // Measured with the default style, not labelStyle. This width centres the label
                // and also fixes the width of the styled layout drawn below.
                val labelLayoutResult: TextLayoutResult = textMeasurer.measure(
                    text = AnnotatedString(bar.label),
                )
                val labelStyle = if (bar.isHighlighted) {
                    TextStyle(
                        color = Color.Green,
                        fontSize = Dimens.labelTextSize,
                        fontWeight = FontWeight.W600
                    )
                } else {
                    TextStyle(
                        color = Color.LightGray,
                        fontSize = Dimens.labelTextSize,
                        fontWeight = FontWeight.W400
                    )
                }
                // Centres the label on its bar as (barWidth − w)/2 + left. A highlighted bar with
                // a check shifts it right by 10dp; otherwise the 4dp is halved with the rest,
                // giving 2dp. With barWidth 40, w 30 and left 175 that gives 180 + 10dp versus 180
                // + 2dp.
                val xOffsetForLabel = if (bar.isHighlighted && bar.showCheck) {
                    10.dp.toPx() + ((barWidth - labelLayoutResult.size.width) / 2 + (barOffset + labelOffset) * (index + 1))
                } else {
                    (4.dp.toPx() + (barWidth - labelLayoutResult.size.width)) / 2 + (barOffset + labelOffset) * (index + 1)
                }
                // The icon's top-left sits at the bar's left edge, 4px down. It is drawn whenever
                // showCheck is set, but the label only shifts for it when the bar is also
                // highlighted.
                if (bar.showCheck) {
                    translate(
                        left = (barOffset + labelOffset) * (index + 1),
                        top = 4f
                    ) {
                        with(icon) {
                            draw(
                                size = Size(Dimens.checkIconSize.toPx(), Dimens.checkIconSize.toPx()),
                                colorFilter = ColorFilter.tint(Colors.checkTint)
                            )
                        }
                    }
                }
                // Measured again with the styled text but held to the unstyled width, so styled
                // text wider than that wraps within it.
                drawText(
                    textLayoutResult = textMeasurer.measure(
                        text = bar.label,
                        style = labelStyle,
                        constraints = Constraints.fixedWidth(labelLayoutResult.size.width)
                    ),
                    topLeft = Offset(
                        x = xOffsetForLabel,
                        y = 0f
                    )
                )
            }

            // Leaderboard label if needed
            if (graphData.leaderboardLabel != null) {
                val leaderboardLabel = graphData.leaderboardLabel
                val leaderboardLabelLayoutResult: TextLayoutResult = textMeasurer.measure(
                    text = AnnotatedString(leaderboardLabel),
                )
                val leaderboardLabelStyle = TextStyle(
                    color = Color.White,
                    fontSize = Dimens.labelTextSize,
                    fontWeight = FontWeight.Light
                )
                // leftMargin + graphWidth + leftMargin is 110% of the width, so x = barWidth − w +
                // 0.55 × width. A 1000px canvas with barWidth 40 and w 200 gives 550 + 40 − 200 =
                // 390.
                val xPositionForLeaderboard =
                    barWidth - leaderboardLabelLayoutResult.size.width + (leftMargin + graphWidth + leftMargin) / 2
                // The y value puts the text's bottom on the canvas bottom, below the bar labels,
                // which start at y 0.
                drawText(
                    textMeasurer = textMeasurer,
                    text = leaderboardLabel,
                    topLeft = Offset(
                        x = xPositionForLeaderboard,
                        y = (size.height - leaderboardLabelLayoutResult.size.height)
                    ),
                    style = leaderboardLabelStyle
                )
            }
        }
    }
}

/**
 * Builds one bar as a rectangle rounded only at the top. The main and secondary shapes of a bar
 * get the same index and xOffset, so they share a left edge and width.
 */
fun createBarPath(
    value: Float,
    maxValue: Float,
    height: Float,
    verticalOffset: Float,
    cornerRadius: CornerRadius,
    xOffset: Float,
    index: Int,
    specifiedBarWidth: Float
): Path {
    // A fraction of the plot height measured from zero, so value 50 of maxValue 100 gives 0.5. A
    // maxValue of 0 makes it infinite or NaN.
    val barHeight = value / maxValue
    // Measured down from verticalOffset: a fraction of 0.5 with height 180 and offset 10 gives y
    // 100.
    val y = verticalOffset + (1f - barHeight) * height
    // This is the slot multiplier index + 1, not a coordinate. xOffset × left gives the left edge,
    // so xOffset acts as the per-slot step.
    val left = index + 1f
    val path = Path()
    // The bottom, y + fraction × height, always equals verticalOffset + height, so every bar ends
    // on the baseline whatever its value. In the example that is 100 + 90 = 190.
    path.addRoundRect(
        RoundRect(
            left = xOffset * left,
            top = y,
            right = xOffset * left + specifiedBarWidth,
            bottom = y + barHeight * height,
            topLeftCornerRadius = cornerRadius,
            topRightCornerRadius = cornerRadius,
            bottomRightCornerRadius = CornerRadius.Zero,
            bottomLeftCornerRadius = CornerRadius.Zero
        )
    )
    // A new Path on each call, which the caller both draws and clips with.
    return path
}
