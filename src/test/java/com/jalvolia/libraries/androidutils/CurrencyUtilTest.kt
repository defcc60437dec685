/*
 * Pins the exact strings CurrencyUtil produces for balances, plain amounts, BigDecimal values and
 * abbreviated figures. Every call is pure, so this runs as a plain JUnit test without Robolectric.
 */
package com.jalvolia.libraries.androidutils

import com.jalvolia.libraries.androidutils.CurrencyUtil.DecimalPlaces
import com.jalvolia.libraries.androidutils.CurrencyUtil.TrailingZeroes
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

class CurrencyUtilTest {

    @Test
    fun headerBalanceDropsOnlyWholeCentsAndReplacesZero() {
        // With TrailingZeroes.NO, 1234.0 drops its .00 but 1234.5 keeps two decimals as .50, and a
        // zero balance is replaced by the given text, here Deposit.
        assertEquals("$1,234", CurrencyUtil.formatBalance(1234.0, TrailingZeroes.NO, "Deposit"))
        assertEquals("$1,234.50", CurrencyUtil.formatBalance(1234.5, TrailingZeroes.NO, "Deposit"))
        assertEquals("Deposit", CurrencyUtil.formatBalance(0.0, TrailingZeroes.NO, "Deposit"))
        // A negative amount puts the minus before the dollar sign and keeps both decimals.
        assertEquals("-$5.00", CurrencyUtil.formatCurrency(-5.0))
    }

    @Test
    fun symbolDecimalsAndAbbreviations() {
        // Unlike the balances above, this result carries no dollar sign and no decimals.
        assertEquals("12", CurrencyUtil.formatCurrency(12.0, TrailingZeroes.NO, false))
        // A BigDecimal gains grouping and is padded to two decimals: 1000.1 becomes 1,000.10.
        assertEquals("1,000.10", CurrencyUtil.asCurrency(BigDecimal("1000.1")))
        assertEquals("$3", CurrencyUtil.e(2.5))
        // One decimal place with trailing zeros dropped: 60,000 gives 60K rather than 60.0K,
        // 1,550,000 gives 1.5M, and 999 stays unabbreviated.
        assertEquals("60K", CurrencyUtil.formatAbbreviated(60_000.0, DecimalPlaces.ONE, TrailingZeroes.NO))
        assertEquals("1.5M", CurrencyUtil.formatAbbreviated(1_550_000.0, DecimalPlaces.ONE, TrailingZeroes.NO))
        assertEquals("999", CurrencyUtil.formatAbbreviated(999.0, DecimalPlaces.ONE, TrailingZeroes.NO))
    }
}
