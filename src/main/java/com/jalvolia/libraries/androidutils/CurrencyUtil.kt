package com.jalvolia.libraries.androidutils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/** Formats money amounts in US dollars: grouped thousands, two decimals, `-$5.00` for negatives. */
object CurrencyUtil {

    /** Whether a whole amount keeps its `.00`: YES gives `$10.00`, NO gives `$10`. */
    enum class TrailingZeroes { YES, NO }

    /** The decimals an abbreviated amount keeps (`1.5K`). */
    enum class DecimalPlaces(val count: Int) { ONE(1) }

    /** [amount] as `$1,234.50`, or as `$1,234` when it is whole and [trailingZeroes] is NO; [showSymbol] false leaves out the `$`. */
    fun formatCurrency(amount: Double, trailingZeroes: TrailingZeroes = TrailingZeroes.YES, showSymbol: Boolean = true): String {
        val decimals = if (trailingZeroes == TrailingZeroes.NO && amount.rem(1.0) == 0.0) 0 else 2
        return formatter(decimals, showSymbol).format(amount)
    }

    /** [amount] in dollars with exactly [decimalPlaces] decimals. */
    fun formatCurrency(decimalPlaces: Int, amount: Double): String = d(decimalPlaces, amount)

    /** [amount] in dollars with exactly [decimalPlaces] decimals. */
    fun d(decimalPlaces: Int, amount: Double): String = formatter(decimalPlaces, true).format(amount)

    /** [amount] in whole dollars. */
    fun e(amount: Double): String = d(0, amount)

    /** [amount] in dollars, dropping `.00` from whole amounts. */
    fun format(amount: Double): String = formatCurrency(amount, TrailingZeroes.NO)

    /** [amount] with two decimals and no `$` (the caller adds it). */
    fun asCurrency(amount: BigDecimal): String = formatter(2, false).format(amount)

    /** A balance in dollars; a zero balance shows [replaceZeroWithString] instead. */
    fun formatBalance(amount: Double, trailingDoubleZeroes: TrailingZeroes, replaceZeroWithString: String): String =
        if (amount == 0.0) replaceZeroWithString else formatCurrency(amount, trailingDoubleZeroes)

    /** [amount] shortened with K, M or B (`60K`, `1.5M`); below a thousand it is shown as it is. */
    fun formatAbbreviated(amount: Double, decimalPlaces: DecimalPlaces, trailingZeroes: TrailingZeroes): String {
        val (scaled, suffix) = when {
            Math.abs(amount) >= 1_000_000_000 -> amount / 1_000_000_000 to "B"
            Math.abs(amount) >= 1_000_000 -> amount / 1_000_000 to "M"
            Math.abs(amount) >= 1_000 -> amount / 1_000 to "K"
            else -> amount to ""
        }
        val rounded = BigDecimal.valueOf(scaled).setScale(decimalPlaces.count, RoundingMode.DOWN)
        val text = if (trailingZeroes == TrailingZeroes.NO) rounded.stripTrailingZeros().toPlainString() else rounded.toPlainString()
        return text + suffix
    }

    private fun formatter(decimals: Int, showSymbol: Boolean): NumberFormat =
        (if (showSymbol) NumberFormat.getCurrencyInstance(Locale.US) else NumberFormat.getNumberInstance(Locale.US)).apply {
            minimumFractionDigits = decimals
            maximumFractionDigits = decimals
            roundingMode = RoundingMode.HALF_UP
        }
}
