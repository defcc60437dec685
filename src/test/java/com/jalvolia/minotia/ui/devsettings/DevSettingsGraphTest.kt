package com.jalvolia.minotia.ui.devsettings

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.appconfig.AppEnvironment
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.stubs.PusherStandIn
import com.jalvolia.pubsub.PubSubCoordinator
import com.jalvolia.pubsub.clients.PusherClient
import com.jalvolia.pubsub.clients.PusherServiceSetting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevSettingsGraphTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val pusher = PusherStandIn.start().also { System.setProperty(PusherServiceSetting.PROPERTY, it.host) }

    init {
        // The stand-in's settings carry no Firebase key; the settings' Firebase app is made here.
        val context = ApplicationProvider.getApplicationContext<Context>()
        if (FirebaseApp.getApps(context).none { it.name == "settingsApiFirebase" }) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApiKey("key").setApplicationId("1:1:android:1").setProjectId("p").build(),
                "settingsApiFirebase",
            )
        }
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity

    /**
     * The app opened on the dev settings by the app's navigation manager. (Opened by their deep link, the link's
     * look-up at the back end navigates there a second time whenever its answer comes, which may be mid-test.)
     */
    @Before
    fun openDevSettings() {
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity {
            activity = it
            it.navigationManager.navigate(PermissionsNav("dev-settings"))
        }
    }

    @After
    fun tearDown() {
        scenario.close()
        // The dev settings' subscription connected the app's Pusher clients; they are let go here.
        PubSubCoordinator.clients.filterIsInstance<PusherClient>().forEach { it.getPusher().disconnect() }
        PubSubCoordinator.clients.clear()
        System.clearProperty(PusherServiceSetting.PROPERTY)
        pusher.close()
        backend.close()
    }

    @Test
    fun `switching the environment from the menu stores it and restarts into MainActivity`() {
        rule.onNodeWithText("Environments").performScrollTo().performClick()
        rule.onNodeWithText("Current environment is PRODUCTION").assertExists()

        rule.onNodeWithText("Switch to ODI").performClick()

        assertEquals(AppEnvironment.ODI, AppConfigSystem(activity).store.state.appConfig.environment)
        val restart = shadowOf(activity.application).nextStartedActivity
        assertEquals("com.jakewharton.processphoenix.PhoenixActivity", restart.component?.className)
        @Suppress("DEPRECATION")
        val next = restart.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")
        assertEquals(MainActivity::class.java.name, next?.single()?.component?.className)
    }

    @Test
    fun `the current environment is not switched again`() {
        rule.onNodeWithText("Environments").performScrollTo().performClick()

        rule.onNodeWithText("Switch to PRODUCTION").performClick()

        assertEquals(null, shadowOf(activity.application).nextStartedActivity)
    }

    @Test
    fun `the menu opens its screens, and back returns to the menu`() {
        fun opens(row: String, shown: String) {
            rule.onNodeWithText(row).performScrollTo().performClick()
            rule.waitUntil(20_000) { rule.onAllNodesWithText(shown, substring = true).fetchSemanticsNodes().isNotEmpty() }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitUntil(20_000) { rule.onAllNodesWithText(row).fetchSemanticsNodes().isNotEmpty() }
        }
        opens("App Config Store", "Environment: PRODUCTION")
        opens("Cookies Store", "Cookie Settings")
        opens("Experiments Override", "Get Value")
        opens("Feature Flag Override", "Feature Flag Name")
        opens("PubSub", "Enter the Pusher Channel Name")
        opens("Queued Tooltips Example", "Trigger Tooltip!")

        // The web view test loads its page into the app's web view and opens it.
        rule.onNodeWithText("WebView Test").performScrollTo().performClick()
        rule.onNodeWithText("WebView Type Test (Back or Close)").performClick()
        rule.waitUntil(20_000) { rule.onAllNodesWithText("MinoTia WebView Test").fetchSemanticsNodes().isNotEmpty() }
    }
}
