package com.jalvolia.accountplatform.productconfig

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APEnvironmentConfiguration
import com.jalvolia.accountplatform.AccountPlatformTestSdk
import com.jalvolia.accountplatform.JurisdictionalCompliance
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The product config fetch behind the jurisdictional compliance the host asks for: the entry of
 * the current site experience decides. The back-end stand-in answers the product config
 * endpoint.
 */
@RunWith(RobolectricTestRunner::class)
class ProductConfigFetchTest {
    private val server = BackendStandIn.start()

    @After
    fun stop() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        server.close()
    }

    @Test
    fun easyLoginDisabledForTheSiteExperienceTurnsComplianceOff() {
        System.setProperty(BackendUrlSetting.PROPERTY, server.url)
        AccountPlatformTestSdk(ApplicationProvider.getApplicationContext()).start()
        // The answer arrives through a callback, so a future carries it back to the test; get
        // waits at most ten seconds and fails with a timeout if the callback never runs.
        val compliance = CompletableFuture<JurisdictionalCompliance?>()

        APEnvironmentConfiguration.getJurisdictionalCompliance { compliance.complete(it) }

        assertEquals(JurisdictionalCompliance.DISABLED, compliance.get(10, TimeUnit.SECONDS))
    }
}
