/*
 * Tests FTUEViewModel on a real remote-config feature-flag stack fed from a temporary JSON file,
 * whose path goes in the minotia.remoteconfig.file system property. viewModel() writes the file,
 * sets the property, makes sure a Firebase app named settingsApiFirebase exists and initializes
 * the flags. It then idles the main looper and builds the view model on a hand-written
 * FTUEEnvironment. Some tests check the store's state after dispatched actions, and the rest
 * render a screen with the compose rule and click it. primerSeen records the environment's
 * userHasSeenNotificationPrimer call, which tests poll for because it can land after the
 * triggering action returns.
 */
package com.minotia.ftue

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagAction
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.minotia.ftue.services.PlinkoService
import com.minotia.ftue.state.FtueScreenRoute
import com.minotia.ftue.state.NotificationPrimerConfirmClickAction
import com.minotia.ftue.state.NotificationPrimerNegativePermissionChangeAction
import com.minotia.ftue.state.NotificationPrimerNotNowClickAction
import com.minotia.ftue.viewmodel.ConfigProvider
import com.minotia.ftue.viewmodel.FTUEEnvironment
import com.minotia.ftue.viewmodel.FTUEViewModel
import com.minotia.ftue.viewmodel.FrcConfigProvider
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.minotia.ftue.ui.NotificationPrimerComposable
import com.minotia.ftue.ui.LandingPageComposable
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The onboarding view model: its landing page from remote config and the notification primer's answers. */
@RunWith(RobolectricTestRunner::class)
class FtueViewModelTest {
    /**
     * JUnit makes a new instance for each test, so each test writes its own file, and tearDown
     * deletes it.
     */
    private val serverFile = File.createTempFile("remote-config", ".json")
    /**
     * Set only by the environment's userHasSeenNotificationPrimer.
     */
    private var primerSeen = false

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() {
        System.clearProperty("minotia.remoteconfig.file")
        serverFile.delete()
    }

    private fun viewModel(remoteConfig: String, onboarded: Boolean = false): FTUEViewModel {
        serverFile.writeText(remoteConfig)
        System.setProperty("minotia.remoteconfig.file", serverFile.path)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // FirebaseApp.initializeApp throws if an app with that name already exists, so the app is
        // created only when none is registered yet.
        if (FirebaseApp.getApps(context).none { it.name == "settingsApiFirebase" }) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApiKey("key").setApplicationId("1:1:android:1").setProjectId("p").build(),
                "settingsApiFirebase",
            )
        }
        val flags = FrcFeatureFlagManager(FRCFeatureFlagSystem(AppConfigSystem(context)))
        // Initialize starts loading the config. Idling the main looper then runs whatever that
        // queued, so the flags hold the file's values before the view model is built.
        flags.remoteConfig.store.dispatch(FRCFeatureFlagAction.Initialize)
        ShadowLooper.idleMainLooper()
        return FTUEViewModel(object : FTUEEnvironment {
            override val configProvider: ConfigProvider = FrcConfigProvider(flags)
            // A dynamic proxy whose every method fails with "not called", so any use of
            // PlinkoService in these tests shows up as an error.
            override val service = java.lang.reflect.Proxy.newProxyInstance(
                PlinkoService::class.java.classLoader, arrayOf(PlinkoService::class.java),
            ) { _, _, _ -> error("not called") } as PlinkoService
            override val middlewares: List<(Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit> = emptyList()
            override val authTracker = AuthSessionManager()
            override fun isOnboardingCompleted() = false
            override fun secureDepositEnabled() = true
            override fun didUserCompleteFTUE(): Flow<Boolean> = flowOf(false)
            override fun didUserCompleteForcedOnboarding(): Flow<Boolean> = flowOf(onboarded)
            override suspend fun userHasSeenNotificationPrimer() { primerSeen = true }
            override fun launchLoginSignup(deepLink: String?) = Unit
            override fun onboardingUrl() = "https://picks.acme.example/embed/ftue"
            override val geolocationDuration: Flow<Long> = flowOf(0L)
            // A null answer means no permission is known, so nothing is granted or denied.
            override fun hasPermission(permission: com.jalvolia.minotia.MinoTiaPermissions): Boolean? = null
        })
    }

    @Test
    fun landingPageComesFromRemoteConfigAndThePrimerClosesOnNotNow() {
        val vm = viewModel("""{"LandingPageConfig": {"isEnabled": true, "continueButtonCopy": "Let's go"}}""")
        // With isEnabled true, LandingPageConfig turns the landing screen on, and
        // continueButtonCopy becomes the form's button text.
        assertEquals(true, vm.store.state.screens[FtueScreenRoute.LANDING])
        assertEquals("Let's go", vm.store.state.form.continueButtonCopy)
        // Coming from the landing page with false as the second argument, the next route is the
        // notification primer.
        assertEquals(FtueScreenRoute.NOTIFICATION_PRIMER.route, vm.nextRoute(FtueScreenRoute.LANDING, false))

        vm.store.dispatch(NotificationPrimerConfirmClickAction)
        // Confirming and then denying the permission leave the primer screen on; only Not now,
        // below, turns it off.
        vm.store.dispatch(NotificationPrimerNegativePermissionChangeAction)
        assertEquals(true, vm.store.state.screens[FtueScreenRoute.NOTIFICATION_PRIMER])

        vm.store.dispatch(NotificationPrimerNotNowClickAction)
        assertEquals(false, vm.store.state.screens[FtueScreenRoute.NOTIFICATION_PRIMER])
        // Waits up to 100 × 20 ms, which is 2 s, for the environment call.
        repeat(100) { if (!primerSeen) Thread.sleep(20) }
        assertTrue(primerSeen)
    }

    @Test
    fun withoutRemoteConfigTheLandingPageStaysOff() {
        val vm = viewModel("{}")
        // With {} there is no LandingPageConfig, so the landing screen is off and the button text
        // is the empty string.
        assertEquals(false, vm.store.state.screens[FtueScreenRoute.LANDING])
        assertEquals("", vm.store.state.form.continueButtonCopy)
    }

    @Test
    fun thePrimersNotNowButtonMovesOnToTheNextScreen() {
        val vm = viewModel("{}")
        var route: String? = null
        // onNavigate receives the route string the composable moves to.
        compose.setContent { NotificationPrimerComposable(vm, onNavigate = { route = it }) }

        compose.onNodeWithText("Not now").performClick()

        // Clicking Not now goes to forced onboarding and, like the action dispatched in the first
        // test, marks the primer as seen.
        assertEquals(FtueScreenRoute.FORCED_ONBOARDING.route, route)
        repeat(100) { if (!primerSeen) Thread.sleep(20) }
        assertTrue(primerSeen)
    }

    @Test
    fun theLandingPageShowsItsConfigsOfferAndGetStartedMovesOn() {
        // Here the config value is a nested JSON object. Because a digit cannot start a Kotlin
        // template name, $100 stays literal text.
        val vm = viewModel("""{"LandingPageConfig": {"overrideOfferCopy": "Play for $100"}}""")
        var route: String? = null
        compose.setContent { LandingPageComposable(vm, onNavigate = { route = it }) }

        compose.onNodeWithText("Play for $100").assertExists()
        compose.onNodeWithText("Get started").performClick()

        // Get started leads to the notification primer, the same route nextRoute gives after the
        // landing page.
        assertEquals(FtueScreenRoute.NOTIFICATION_PRIMER.route, route)
    }
}
