/*
 * Checks that a remote-config feature flag is read from the built-in defaults when the server has
 * no value for it, and from the server when it has one. The server answer is a temp JSON file
 * whose path each test hands over through the "minotia.remoteconfig.file" system property before
 * it builds the manager. initializedManager then dispatches Initialize and runs the main looper,
 * so the store reaches INITIALIZED_AND_READY before any flag is read. tearDown clears the property
 * and deletes the file, because a system property is global and would otherwise reach the next
 * test.
 */
package com.jalvolia.minotia.common.featureflag

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.minapp.VersionBlockConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FrcFeatureFlagManagerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own file and writes
     * its own server answer into it.
     */
    private val serverFile = File.createTempFile("remote-config", ".json")

    @After
    fun tearDown() {
        System.clearProperty("minotia.remoteconfig.file")
        serverFile.delete()
    }

    private fun initializedManager(): FrcFeatureFlagManager {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // An app with this name is created only when none exists yet, so building the manager more
        // than once in a process still works.
        if (FirebaseApp.getApps(context).none { it.name == "settingsApiFirebase" }) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApiKey("key").setApplicationId("1:1:android:1").setProjectId("p").build(),
                "settingsApiFirebase",
            )
        }
        val manager = FrcFeatureFlagManager(FRCFeatureFlagSystem(AppConfigSystem(context)))
        // Before Initialize the manager has no config at all, so any value read later must come
        // from initialization and not from construction.
        assertNull(manager.getConfig(VersionBlockConfig::class.java, "VersionBlockConfig"))
        manager.remoteConfig.store.dispatch(FRCFeatureFlagAction.Initialize)
        // Runs the main looper's queued tasks, so the work started by Initialize finishes before
        // the status is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(FRCSystemStatus.INITIALIZED_AND_READY, manager.remoteConfig.store.state.status)
        return manager
    }

    @Test
    fun flagComesFromTheDefaultsWhenTheServerHasNoValue() {
        // An empty JSON object gives the server no keys, so VersionBlockConfig must come from the
        // defaults: minimumVersion 0 and the title "Update required".
        serverFile.writeText("{}")
        System.setProperty("minotia.remoteconfig.file", serverFile.path)

        val config = initializedManager().getConfig(VersionBlockConfig::class.java, "VersionBlockConfig")

        assertEquals(0L, config?.minimumVersion)
        assertEquals("Update required", config?.blockedAlert?.title)
    }

    @Test
    fun serverValueWinsOverTheDefault() {
        serverFile.writeText("""{"VersionBlockConfig": {"minimumVersion": 300000000, "blockedVersions": [1]}}""")
        System.setProperty("minotia.remoteconfig.file", serverFile.path)

        val manager = initializedManager()
        val config = manager.getConfig(VersionBlockConfig::class.java, "VersionBlockConfig")

        assertEquals(300000000L, config?.minimumVersion)
        assertEquals(listOf(1L), config?.blockedVersions)
        // updatedKeys lists only the keys the server file supplied, which here is just
        // VersionBlockConfig.
        assertEquals(setOf("VersionBlockConfig"), manager.remoteConfig.store.state.configUpdates.value?.updatedKeys)
    }
}
