package com.minotia.ui.util

import org.junit.Assert.assertEquals
import org.junit.Test

class PayoutRangeFormatterTest {

    @Test
    fun wholeAmountsHaveNoCentsAndOthersTwo() {
        assertEquals("$15", PayoutRangeFormatter.format(15.0))
        assertEquals("$1,250", PayoutRangeFormatter.format(1250))
        assertEquals("$12.50", PayoutRangeFormatter.format(12.5))
        assertEquals("$0.33", PayoutRangeFormatter.format(1.0 / 3))
    }

    @Test
    fun winningsMapOntoTheSpanBetweenTheMarksAndStopThere() {
        assertEquals(0.125f, PayoutRangeFormatter.actualIndicatorPosition(10.0, 4.0, 50.0), 1e-6f)
        assertEquals(0.5f, PayoutRangeFormatter.actualIndicatorPosition(10.0, 30.0, 50.0), 1e-6f)
        assertEquals(0.875f, PayoutRangeFormatter.actualIndicatorPosition(10.0, 80.0, 50.0), 1e-6f)
        assertEquals(200f, PayoutRangeFormatter.actualWinningsWidth(10.0, 30.0, 50.0, 400f), 1e-3f)
    }

    @Test
    fun equalEstimatesPutWinningsOnOneMarkWithoutDividingByZero() {
        assertEquals(0.125f, PayoutRangeFormatter.actualIndicatorPosition(10.0, 10.0, 10.0), 1e-6f)
        assertEquals(0.875f, PayoutRangeFormatter.actualIndicatorPosition(10.0, 12.0, 10.0), 1e-6f)
    }
}
