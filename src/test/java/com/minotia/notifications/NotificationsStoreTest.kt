package com.minotia.notifications

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.di.NetworkModule
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.notifications.di.NotificationsContainerImpl
import com.minotia.notifications.model.NotificationStatus
import com.minotia.notifications.network.services.NotificationsService
import com.minotia.notifications.redux.AcknowledgeAllNotificationsAction
import com.minotia.notifications.redux.NotificationsAction
import com.minotia.notifications.redux.DeleteNotificationAction
import com.minotia.notifications.redux.LoadNotificationsAction
import com.minotia.notifications.redux.NotificationsState
import com.minotia.notifications.repository.NotificationsRepository
import com.minotia.notifications.viewmodel.NotificationsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.minotia.notifications.ui.NotificationsScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The notifications view model's store against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationsStoreTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var standIn: BackendStandIn
    private lateinit var service: NotificationsService
    private lateinit var viewModel: NotificationsViewModel
    private val user = "user-42"

    @Before
    fun start() {
        standIn = BackendStandIn.start()
        System.setProperty(BackendUrlSetting.PROPERTY, standIn.url)
        val config = BaseDomainConfig()
        val cookieJar = NetworkModule.provideCookieJar()
        val appConfigSystem = AppConfigSystem(ApplicationProvider.getApplicationContext())
        val site = SiteExperienceProviderImpl(appConfigSystem)
        val api = NetworkModule.provideApiBaseDomain(config, FrcFeatureFlagManager(FRCFeatureFlagSystem(appConfigSystem)), appConfigSystem, site)
        val client = NetworkModule.provideNetworkingClient(
            NetworkModule.provideGson(), cookieJar, appConfigSystem, api,
            NetworkModule.provideMinoTiaBaseDomain(config), NetworkModule.provideIdentityBaseDomain(cookieJar, site),
        )
        service = NetworkModule.provideNotificationsService(client, api)
        viewModel = NotificationsViewModel(NotificationsContainerImpl(NotificationsRepository(service)), { user })
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        runCatching { standIn.close() }
    }

    /** Runs the main looper until [done] holds for the store's state. */
    private fun awaitState(done: (NotificationsState) -> Boolean): NotificationsState {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(viewModel.store.state)) return viewModel.store.state
            Thread.sleep(25)
        }
        error("state never came: ${viewModel.store.state}")
    }

    private fun serverStatuses() = runBlocking { service.getNotifications(user).data()!!.map { it.id to it.status } }

    @Test
    fun listLoadsOpenAcknowledgeAllAndDeleteStayOnTheServer() {
        viewModel.store.dispatch(LoadNotificationsAction(user))
        assertTrue(viewModel.store.state.isLoading)
        val loaded = awaitState { !it.isLoading }.notifications
        assertEquals(listOf("n-1", "n-2"), loaded.keys.toList())

        // Opening one acknowledges it at once in the store and on the server.
        viewModel.store.dispatch(NotificationsAction.ClickNotificationAction(user, "n-1", "", loaded))
        assertEquals(NotificationStatus.Acknowledged, viewModel.store.state.notifications["n-1"]?.status)
        awaitState { serverStatuses().first().second == NotificationStatus.Acknowledged }

        viewModel.store.dispatch(AcknowledgeAllNotificationsAction(user, viewModel.store.state.notifications))
        assertEquals(setOf(NotificationStatus.Acknowledged), viewModel.store.state.notifications.values.map { it.status }.toSet())
        awaitState { serverStatuses().all { it.second == NotificationStatus.Acknowledged } }

        viewModel.store.dispatch(DeleteNotificationAction(user, "n-2", viewModel.store.state.notifications))
        assertEquals(listOf("n-1"), viewModel.store.state.notifications.keys.toList())
        awaitState { serverStatuses() == listOf("n-1" to NotificationStatus.Acknowledged) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFailedDeleteRestoresTheListAndShowsTheErrorBannerOverIt() {
        lateinit var view: View
        compose.setContent {
            view = LocalView.current
            NotificationsScreen(viewModel = viewModel, onBackPressed = {}, onNavigateNotificationPreference = {}, onNavigateHome = {}, onHandleDeepLink = {})
        }
        val loaded = awaitState { it.notifications.size == 2 }.notifications
        runCatching { standIn.close() }

        // Swiping a row from end to start deletes it; the delete fails.
        compose.onNodeWithText("New picks for tonight's games.").performTouchInput { swipeLeft(startX = right - 1f, endX = width * 0.3f, durationMillis = 600) }
        val restored = awaitState { it.dialogState.visible }
        assertEquals(loaded, restored.notifications)
        // The banner is drawn over the list: its dark background shows beside its title.
        val title = compose.onNodeWithText("Something went wrong").fetchSemanticsNode().boundsInRoot
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        assertEquals(Color.DarkGray.toArgb(), screen.getPixel(title.right.toInt() + 2, title.center.y.toInt()))
    }

    @Test
    fun theScreenLoadsTheListOpensOneAndMarksAllRead() {
        var preferencesOpened = false
        var followedLink: String? = null
        compose.setContent {
            NotificationsScreen(
                viewModel = viewModel,
                onBackPressed = {},
                onNavigateNotificationPreference = { preferencesOpened = true },
                onNavigateHome = {},
                onHandleDeepLink = { followedLink = it },
            )
        }
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.notifications.size == 2 }

        // Opening one acknowledges it and follows its link.
        compose.onNodeWithText("Welcome").performClick()
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); followedLink != null }
        assertEquals(NotificationStatus.Acknowledged, viewModel.store.state.notifications["n-1"]?.status)

        compose.onNodeWithText("Mark all read").performClick()
        compose.onNodeWithText("Confirm").performClick()
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); serverStatuses().all { it.second == NotificationStatus.Acknowledged } }
        compose.onNodeWithText("Clear").assertExists()

        compose.onNodeWithContentDescription("Notification preferences").performClick()
        assertTrue(preferencesOpened)
    }
}
