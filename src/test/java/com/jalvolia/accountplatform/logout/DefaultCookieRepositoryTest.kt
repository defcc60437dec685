package com.jalvolia.accountplatform.logout

import com.jalvolia.accountplatform.logout.data.repository.DefaultCookieRepository
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The cookies a logout response cleared, as the logout reads them once the call returned. */
class DefaultCookieRepositoryTest {
    @Test
    fun aLogoutResponseThatClearedNoCookieLeavesNoneToRemove() {
        val cookies = runBlocking { withTimeout(5_000) { DefaultCookieRepository().getCookiesToRemove() } }

        assertEquals(emptyList<String>(), cookies)
    }
}
