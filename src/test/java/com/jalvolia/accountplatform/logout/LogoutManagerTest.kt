/*
 * Runs hard and soft logouts of LogoutManager against a local HTTP server that records each
 * request body and answers with a Set-Cookie header expiring the cookie. The server is built and
 * started as the test instance is created, so it is already listening when the @Before method
 * points the back-end URL property at its port and starts the test SDK. The @After method clears
 * that property and stops the server. Each test checks four things: the returned result, the
 * reason sent in the body, the messages the SDK shows, and the reason the manager keeps
 * afterwards.
 */
package com.jalvolia.accountplatform.logout

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.AccountPlatformTestSdk
import com.jalvolia.accountplatform.logout.domain.model.LogoutResult
import com.jalvolia.accountplatform.logout.domain.model.LogoutType
import com.jalvolia.accountplatform.logout.domain.model.SoftLogoutReason
import com.jalvolia.minotia.di.BackendUrlSetting
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Hard and soft logout through the SDK's graph. The logout endpoint answers here the way the
 * account platform's does: it clears the session cookie, which the logout then reports.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutManagerTest {
    private val requests = mutableListOf<String>()
    /**
     * Port 0 makes the system choose a free port on the loopback address, and a backlog of 0
     * leaves the queue length to the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/users/v1/providers/jalvolia/logouts") { exchange ->
            requests += exchange.requestBody.readBytes().decodeToString()
            // An empty value with Max-Age=0 expires the cookie, so both tests expect its name,
            // jwe, in LogoutResult.Success.
            exchange.responseHeaders.add("Set-Cookie", "jwe=; Path=/; Max-Age=0")
            // The declared length 2 matches the two bytes of "{}" written on the next line.
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        start()
    }
    private lateinit var sdk: AccountPlatformTestSdk

    @Before
    fun startSdk() {
        // The property is set before start() so that the started SDK sends its calls to this
        // server's random port.
        System.setProperty(BackendUrlSetting.PROPERTY, "http://127.0.0.1:${server.address.port}/")
        sdk = AccountPlatformTestSdk(ApplicationProvider.getApplicationContext()).start()
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        server.stop(0)
    }

    @Test
    fun softLogoutShowsItsReasonAndRemembersIt() = runBlocking {
        // Both tests call initialize() before logout, so the manager is only used once it is
        // initialised.
        val manager = LogoutManager().apply { initialize() }

        val result = manager.logout(LogoutType.Soft(reason = SoftLogoutReason.Inactivity))

        assertEquals(LogoutResult.Success(listOf("jwe")), result)
        // single() also fails the test if the logout made anything other than exactly one call,
        // and the body is passed as the assertion message so a failure shows what was sent.
        assertTrue(requests.single(), requests.single().contains("\"reason\":\"Inactivity\""))
        assertEquals(listOf("You've been logged out" to "You were logged out after a period of inactivity."), sdk.messages)
        assertEquals(SoftLogoutReason.Inactivity, manager.lastLogoutReason())
    }

    @Test
    fun hardLogoutShowsNothingAndKeepsNoReason() = runBlocking {
        val manager = LogoutManager().apply { initialize() }

        val result = manager.logout(LogoutType.Hard())

        assertEquals(LogoutResult.Success(listOf("jwe")), result)
        assertTrue(requests.single(), requests.single().contains("\"reason\":\"ManualLogout\""))
        // A hard logout still sends a reason (ManualLogout) in the body, but it shows no message
        // and leaves lastLogoutReason null.
        assertTrue(sdk.messages.isEmpty())
        assertNull(manager.lastLogoutReason())
    }
}
