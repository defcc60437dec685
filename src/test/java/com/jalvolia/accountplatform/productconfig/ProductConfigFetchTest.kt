package com.jalvolia.accountplatform.productconfig

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APEnvironmentConfiguration
import com.jalvolia.accountplatform.AccountPlatformTestSdk
import com.jalvolia.accountplatform.JurisdictionalCompliance
import com.jalvolia.minotia.di.BackendUrlSetting
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The product config fetch behind the jurisdictional compliance the host asks for: the entry of
 * the current site experience decides. The product config endpoint answers here as the account
 * platform's does.
 */
@RunWith(RobolectricTestRunner::class)
class ProductConfigFetchTest {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/accountplatform/v1/productconfig") { exchange ->
            val body = """{"siteExperienceConfig":{"US-NJ":{"nativeEasyLoginDisabled":true},"default":{"nativeEasyLoginDisabled":false}}}"""
                .toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        server.stop(0)
    }

    @Test
    fun easyLoginDisabledForTheSiteExperienceTurnsComplianceOff() {
        System.setProperty(BackendUrlSetting.PROPERTY, "http://127.0.0.1:${server.address.port}/")
        AccountPlatformTestSdk(ApplicationProvider.getApplicationContext()).start()
        val compliance = CompletableFuture<JurisdictionalCompliance?>()

        APEnvironmentConfiguration.getJurisdictionalCompliance { compliance.complete(it) }

        assertEquals(JurisdictionalCompliance.DISABLED, compliance.get(10, TimeUnit.SECONDS))
    }
}
