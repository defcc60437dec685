/*
 * Formats money amounts for the pick slip sheets, from Double or BigDecimal, with one pattern and
 * no cents on whole values.
 */
package com.jalvolia.minotia.ui.bottomsheets

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats with English separators so the output does not depend on device locale, then strips
 * ".00" so whole amounts show without cents: 1234.0 becomes "1,234.00" and then "1,234", while
 * 12.5 stays "12.50".
 */
fun formatAmount(input: Double): String {
    // The 0 before the point keeps a leading zero, so 0.5 becomes "0.50". 0.004 rounds to "0.00"
    // and ends up as "0". The only grouping mark is a comma, so ".00" can match only the cents.
    val df = DecimalFormat("###,###,##0.00", DecimalFormatSymbols(Locale.ENGLISH))
    return df.format(input).replace(".00", "")
}

/**
 * Same pattern and ".00" stripping as formatAmount, for BigDecimal balances: 2500 becomes "2,500"
 * and 3.75 stays "3.75".
 */
fun formatBigDecimalAmount(input: BigDecimal): String {
    val df = DecimalFormat("###,###,##0.00", DecimalFormatSymbols(Locale.ENGLISH))
    return df.format(input).replace(".00", "")
}
