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
import org.junit.Assert.assertNotNull
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DevSettingsGraphTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * The Pusher host is set the same way; teardown clears this property after the scenario has
     * closed.
     */
    private val pusher = PusherStandIn.start().also { System.setProperty(PusherServiceSetting.PROPERTY, it.host) }

    init {
        // The stand-in's settings carry no Firebase key; the settings' Firebase app is made here.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // initializeApp throws for a name that is already registered, so the named app is made
        // only when no app of that name exists.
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
     * The app opened on the dev settings by the app's navigation manager. (Their deep link opens them once, but only
     * when the link's look-up at the back end answers.)
     */
    @Before
    fun openDevSettings() {
        // launch returns once the activity is resumed, so onActivity runs on a live activity and
        // moves it straight to the dev settings route.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity {
            activity = it
            it.navigationManager.navigate(PermissionsNav("dev-settings"))
        }
    }

    @After
    fun tearDown() {
        // The activity is destroyed before its Pusher clients are disconnected.
        scenario.close()
        // The dev settings' subscription connected the app's Pusher clients; they are let go here.
        PubSubCoordinator.clients.filterIsInstance<PusherClient>().forEach { it.getPusher().disconnect() }
        // clients is shared state on PubSubCoordinator; clearing it keeps this test's disconnected
        // clients out of the next test.
        PubSubCoordinator.clients.clear()
        System.clearProperty(PusherServiceSetting.PROPERTY)
        pusher.close()
        backend.close()
    }

    @Test
    fun `switching the environment from the menu stores it and restarts into MainActivity`() {
        rule.onNodeWithText("Environments").performScrollTo().performClick()
        rule.onNodeWithText("Current environment is PRODUCTION").assertExists()

        // Switching from PRODUCTION to ODI should both store the new environment and start a
        // restart.
        rule.onNodeWithText("Switch to ODI").performClick()

        // A new AppConfigSystem built on the activity is read here, not the menu's own state, so
        // the stored value is what gets checked.
        assertEquals(AppEnvironment.ODI, AppConfigSystem(activity).store.state.appConfig.environment)
        // nextStartedActivity pops the intent the shadow application recorded last. The restart is
        // expected to go through the Phoenix activity, which carries the intents to launch
        // afterwards in its "phoenix_restart_intents" extra.
        val restart = shadowOf(activity.application).nextStartedActivity
        assertEquals("com.jakewharton.processphoenix.PhoenixActivity", restart.component?.className)
        // The typed getParcelableArrayListExtra is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val next = restart.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")
        // single() fails unless exactly one intent is queued, so the restart must lead back to
        // MainActivity and nothing else.
        assertEquals(MainActivity::class.java.name, next?.single()?.component?.className)
    }

    @Test
    fun `the current environment is not switched again`() {
        rule.onNodeWithText("Environments").performScrollTo().performClick()

        rule.onNodeWithText("Switch to PRODUCTION").performClick()

        // A null intent means nothing was started, so choosing the current environment caused no
        // restart.
        assertEquals(null, shadowOf(activity.application).nextStartedActivity)
    }

    /**
     * The fixed screen size gives the screenshots a known size, and native graphics mode makes
     * View.draw put real pixels into the bitmap.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `every row of the menu opens its screen, and back returns to the menu`() {
        val menu = "App Config Store"
        // The match is on substrings, and the result is true when at least one node carries the
        // text.
        fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        // Opens the row, waits for the text its screen shows (or for the menu to leave), saves a picture of it.
        fun open(row: String, text: String?) {
            rule.onNodeWithText(row).performScrollTo().performClick()
            // Every poll runs the queued main-thread work before it checks. When text is null, the
            // screen has no single text to wait for, so the wait ends once the menu's first row is
            // no longer shown.
            rule.waitUntil(30_000) { ShadowLooper.idleMainLooper(); if (text != null) shown(text) else !shown(menu) }
            rule.waitForIdle()
            shot(row)
        }
        fun opens(row: String, text: String?) {
            open(row, text)
            // Back goes through the activity's OnBackPressedDispatcher, as a system back press
            // would.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // The return is confirmed by the menu's first row showing again. The next opens call
            // starts by clicking a menu row, so each call has to end here.
            rule.waitUntil(30_000) { ShadowLooper.idleMainLooper(); shown(menu) }
        }
        // The rows run in sequence on one activity; each call leaves the menu showing for the next
        // one.
        opens("App Config Store", "Environment: PRODUCTION")
        opens("PubSub", "Enter the Pusher Channel Name")
        opens("Override Site Experience", "Site Experience: US-PSX")
        opens("Cookies Store", "Cookie Settings")
        opens("Environments", "Current environment is PRODUCTION")
        opens("Experiments Override", "Get Value")
        opens("Feature Flag Override", "Feature Flag Name")
        opens("Show Snackbar", "Show success snackbar with view option")
        opens("Cash Picks", "J. Tatum")
        opens("Empty State", "Come back when you have live events")
        opens("Promos", "Site Maintenance scheduled")
        opens("Dialogs", "Text Container Dialog")
        opens("Cash Picks Profile", "My Balance")
        opens("Cash Picks Notifications", "Go home")
        opens("Filters Bottomsheet", null)
        opens("DraftGroup Bottomsheet", null)
        opens("Payout Range Demo", "5/5 Correct")
        opens("Geolocation Client", "Force Fetch License")
        opens("Sheets test", "Open Sheet 1")
        opens("Glossary Bottomsheet", "How to play")
        opens("MyPicks Glossary Bottomsheet", null)
        opens("Notification Primer", null)
        opens("Queued Tooltips Example", "Trigger Tooltip!")
        opens("WebView Test", "WebView Type Test (Back or Close)")
        // Showkase, log in and sign up start their activities.
        listOf("Showkase", "Log In", "Sign Up").forEach { row ->
            rule.onNodeWithText(row).performScrollTo().performClick()
            // These rows start an activity instead of navigating. The intent may be recorded on
            // the application's shadow or on the activity's, so both are checked, the
            // application's first.
            assertNotNull(row, shadowOf(activity.application).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)
        }
        // The web pages: until a page has loaded, back goes back within the web view, so the menu is opened again.
        listOf("Cash Picks Notifications Empty" to "Notification preferences", "Secure Deposit Webview" to null, "Withdraw Webview" to null).forEach { (row, text) ->
            open(row, text)
            // Navigating to PermissionsNav() with no argument leaves the web page whatever its
            // back history holds. The dev-settings route then brings the menu back.
            scenario.onActivity { it.navigationManager.navigate(PermissionsNav()) }
            rule.waitForIdle()
            scenario.onActivity { it.navigationManager.navigate(PermissionsNav("dev-settings")) }
            rule.waitUntil(30_000) { ShadowLooper.idleMainLooper(); shown(menu) }
        }
    }

    /**
     * Draws the decor view into a bitmap of the window's current size and writes it as a PNG under
     * target/screenshots, with the spaces in the row name turned into dashes. For example, "Show
     * Snackbar" becomes dev-settings-Show-Snackbar.png, and a later shot of the same row
     * overwrites it.
     */
    private fun shot(name: String) = scenario.onActivity { a ->
        val root = a.window.decorView.rootView
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/screenshots").apply { mkdirs() }.resolve("dev-settings-${name.replace(' ', '-')}.png").outputStream().use {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
