/*
 * Builds and starts MainActivity, which creates the application, then checks that the account
 * platform's injector hands out the same tracking manager instance that the application holds.
 */
package com.jalvolia.minotia.ui

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.minotia.MainActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's start initialises the account platform with the app's own singletons. */
@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun startInitialisesTheAccountPlatform() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = ApplicationProvider.getApplicationContext<MainApplication>()

        // assertSame compares references, so an equal but separate manager fails.
        assertSame(app.trackingManager, InjectorProvider.getInstance().trackingManager())
    }
}
