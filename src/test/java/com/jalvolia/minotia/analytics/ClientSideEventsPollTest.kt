package com.jalvolia.minotia.analytics

import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.common.system.InitAction
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.Authentication
import com.jalvolia.minotia.userAuth.UserAuthState
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's client-side events poller (started with the app): signed in, it pulls the device's events from the back end. */
@RunWith(RobolectricTestRunner::class)
class ClientSideEventsPollTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun stop() = backend.close()

    @Test
    fun `a signed-in app pulls the client-side events of its device install key`() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The cookie value is URL-encoded JSON whose DI field, install-7, is the install key that
        // appears in the awaited path.
        CookieManager.getInstance().setCookie(backend.url, "STIDN=" + URLEncoder.encode("""{"DI":"install-7"}""", "UTF-8"))
        // The session of the last run is restored in the background at start; it must not undo ours.
        repeat(3) {
            app.userAuthSystem.store.dispatch(InitAction(UserAuthState(authentication = Authentication(jwe = BackendStandIn.SESSION_JWE))))
            Thread.sleep(100)
        }

        // The poller's first pull comes 20 s after the start.
        val pull = "events/v1/clientsideevents/install-7/pull/psxoffline"
        // The 60-second deadline leaves room well past the 20-second first pull; the loop checks
        // every 100 ms and stops as soon as the path appears.
        val deadline = System.currentTimeMillis() + 60_000
        while (pull !in backend.requestedPaths && System.currentTimeMillis() < deadline) Thread.sleep(100)
        // The requested paths serve as the failure message, so a failure shows what was asked for
        // instead.
        assertTrue(backend.requestedPaths.toString(), pull in backend.requestedPaths)
    }
}
