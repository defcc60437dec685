package com.minotia.ui.graphs

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import java.text.NumberFormat

/**
 * What [Graph] draws: a titled bar chart from [minY] to [maxY] (y-axis labels through [formatter]),
 * each bar in [barColor] with an optional secondary part in [secondaryColor] and a marker line; the
 * legend names the bars [topLabel] and the secondary parts [goingUpLabel].
 */
data class BarGraphData(
    val title: String,
    val subtitle: String? = null,
    val topLabel: String = "",
    val goingUpLabel: String? = null,
    val leaderboardLabel: String? = null,
    val bars: List<BarData>,
    val minY: Float = 0f,
    val maxY: Float,
    val formatter: NumberFormat,
    val barColor: Color,
    val secondaryColor: Color,
    val borderColor: Color,
    val borderWidth: Dp,
    val cornerRadius: Dp,
    val barWidth: Dp,
)

/** One bar of a [BarGraphData]: its [value], the optional secondary and marker values, its label. */
data class BarData(
    val value: Float,
    val label: String,
    val secondaryValue: Number? = null,
    val markerValue: Number? = null,
    val isHighlighted: Boolean = false,
    val showCheck: Boolean = false,
)
