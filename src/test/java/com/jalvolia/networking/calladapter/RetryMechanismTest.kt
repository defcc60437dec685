/*
 * Pins the delay each RetryMechanism returns before retries 1 to 3. A null means give up, so no
 * mechanism here allows a third retry and Disabled allows none.
 */
package com.jalvolia.networking.calladapter

import com.jalvolia.networking.helpers.RetryMechanism
import org.junit.Assert.assertEquals
import org.junit.Test

class RetryMechanismTest {

    @Test
    fun delaysBeforeEachRetry() {
        fun delays(mechanism: RetryMechanism) = (1..3).map { mechanism.delayBeforeRetry(it) }

        assertEquals(listOf(250L, 500L, null), delays(RetryMechanism.ExponentialBackOff))
        assertEquals(listOf(250L, 250L, null), delays(RetryMechanism.FixedBackOff))
        assertEquals(listOf(0L, 0L, null), delays(RetryMechanism.Immediate))
        assertEquals(listOf(null, null, null), delays(RetryMechanism.Disabled))
    }
}
