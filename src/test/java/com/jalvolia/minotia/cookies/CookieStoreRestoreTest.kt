/*
 * Puts a cookie for the backend's URL into the platform CookieManager, opens MainActivity, and
 * waits up to ten seconds for the cookie store system's state to hold cookies. It then checks that
 * the restored list is exactly that one name and value.
 */
package com.jalvolia.minotia.cookies

import android.Manifest
import android.app.Application
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** At start, MainActivity restores into the cookie store the API domain's cookies the web view store kept. */
@RunWith(RobolectricTestRunner::class)
class CookieStoreRestoreTest {
    /**
     * The backend starts when the test instance is built, and its URL goes into the
     * BackendUrlSetting property before MainActivity is created.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun theStartRestoresTheKeptCookies() {
        // The cookie is set before the activity is built, because the restore runs at start.
        CookieManager.getInstance().setCookie(backend.url, "STIDN=kept; Path=/")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val restored = runBlocking {
            // first suspends until a state with cookies arrives. withTimeout turns a restore that
            // never comes into a failure after 10 000 ms instead of a hang.
            withTimeout(10_000) { activity.cookieStoreSystem.store.stateFlow.first { it.cookies.isNotEmpty() }.cookies }
        }
        assertEquals(listOf("STIDN" to "kept"), restored.map { it.name to it.value })
    }
}
