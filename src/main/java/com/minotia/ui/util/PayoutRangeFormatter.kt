/*
 * Formats payout amounts as US dollars and maps winnings onto the payout bar: the indicator's
 * position, the filled width and the rounded bar's path. The width helper builds on the position
 * helper, so both use the same marks.
 */
package com.minotia.ui.util

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import java.text.NumberFormat
import java.util.Locale

/**
 * Amounts and positions of the payout range bar. The bar marks the low estimate at 12.5% of its
 * width and the high estimate at 87.5%, so amounts between them map onto that 75% span.
 */
object PayoutRangeFormatter {

    private const val LOW_MARK = 0.125f
    /**
     * 0.125 + 0.75 puts the high estimate at 0.875 of the width.
     */
    private const val MARK_SPAN = 0.75f

    /** Dollars with thousands separators; whole amounts without cents ("$1,250"), others with two ("$12.50"). */
    fun format(amount: Double): String {
        // A new formatter on each call, since its fraction digits are changed for each amount.
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        // 1250.0 % 1 is 0, giving "$1,250"; 12.5 leaves 0.5, giving "$12.50".
        val whole = amount % 1.0 == 0.0
        format.minimumFractionDigits = if (whole) 0 else 2
        format.maximumFractionDigits = if (whole) 0 else 2
        return format.format(amount)
    }

    /** Whole dollars, as [format] writes them. */
    fun format(amount: Int): String = format(amount.toDouble())

    /**
     * Where [actual] winnings sit on the bar as a fraction of its width: on the low mark at or
     * below [low], on the high mark at or above [high], in proportion between them.
     */
    fun actualIndicatorPosition(low: Double, actual: Double, high: Double): Float {
        // With no range, winnings above low land on the high mark and all others on the low mark.
        if (high <= low) return if (actual > low) LOW_MARK + MARK_SPAN else LOW_MARK
        // With low 100, high 300 and actual 200, the fraction is 0.5 and the position is 0.125 +
        // 0.375 = 0.5; an actual of 400 clamps to 1, giving 0.875.
        val fraction = ((actual - low) / (high - low)).coerceIn(0.0, 1.0).toFloat()
        return LOW_MARK + MARK_SPAN * fraction
    }

    /** Width in pixels of the filled part of a bar [width] pixels wide, up to [actual]'s position. */
    fun actualWinningsWidth(low: Double, actual: Double, high: Double, width: Float): Float =
        width * actualIndicatorPosition(low, actual, high)

    /** A bar of [size] at [offset] with fully rounded ends. */
    fun barPath(offset: Offset, size: Size): Path = Path().apply {
        addRoundRect(
            RoundRect(
                rect = Rect(offset, size),
                cornerRadius = CornerRadius(size.height, size.height),
            ),
        )
    }
}
