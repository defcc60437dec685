/*
 * Builds ProfileViewModel from a hand-written ProfileHost and checks three things: host data
 * reaches the store, tracking and logout actions reach the tracking manager, and logout calls back
 * into the host. The host's tracking middleware feeds a TrackingCoordinator whose manager appends
 * every event to sent, so event order can be asserted. Profile data arrives asynchronously through
 * data, while entrantName is already in the state right after construction.
 */
package com.minotia.profile

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.minotia.tracking.createTrackingMiddleware
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import com.minotia.profile.state.LogoutClicked
import com.minotia.profile.state.ProfileHeaderState
import com.minotia.profile.state.ProfileHost
import com.minotia.profile.state.ProfileState
import com.minotia.profile.state.SessionJwe
import com.minotia.profile.tracking.ProfileClickEvent
import com.minotia.profile.tracking.ProfileEventAction
import com.minotia.profile.viewmodel.ProfileViewModel
import com.minotia.webview.WebViewConfig
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile menu's view model as Hilt builds it from its host. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    private val sent = mutableListOf<TrackingEvent>()
    /**
     * Records events in the order they are sent; the user key is ignored.
     */
    private val coordinator = TrackingCoordinator(object : TrackingManager {
        override fun track(event: TrackingEvent) { sent += event }
        override fun setUserKey(userKey: String?) = Unit
    })
    private var loggedOut = false
    /**
     * Starts as a default ProfileHeaderState; the test replaces it to push new balances.
     */
    private val data = MutableStateFlow(ProfileHeaderState())

    private val host = object : ProfileHost {
        override val entrantName = MutableStateFlow<String?>("Ana")
        override val profileData = data
        override val middlewares = listOf(createTrackingMiddleware<ProfileState>(coordinator))
        override val trackingCoordinator = AuthSessionManager()
        override val loginIntentHandler: (Intent) -> Unit = {}
        // Starts as null, so no launcher is set.
        override var loginLauncher: ((Intent) -> Unit)? = null
        override val onLoginClicked: () -> Unit = {}
        // Sets a flag so the test can see that logout reached the host.
        override val onLogoutClicked: () -> Unit = { loggedOut = true }
        override val requestPermissions: (List<MinoTiaPermissions>, CoreFlow) -> Unit = { _, _ -> }
        override val sessionJwe: () -> SessionJwe? = { null }
        override val webViewConfig = WebViewConfig()
    }

    @Test
    fun balancesArriveRowClicksAreTrackedAndLogoutReachesTheApp() {
        val viewModel = ProfileViewModel(host)
        // Read synchronously right after construction, so the entrant name is already in the state
        // at that point.
        assertEquals("Ana", viewModel.store.state.entrantName)

        data.value = ProfileHeaderState(crownsBalance = 7, nameText = "Ana", totalPlayableFunds = BigDecimal("25.50"))
        // crownsBalance of 7 marks that the new ProfileHeaderState has landed; the funds are then
        // checked on that same snapshot.
        val state = runBlocking { withTimeout(5_000) { viewModel.store.stateFlow.first { it.profileData.crownsBalance == 7 } } }
        assertEquals(BigDecimal("25.50"), state.profileData.totalPlayableFunds)

        // The tracker and the store are separate dispatch paths, but both end in the same manager.
        viewModel.tracker.dispatch(ProfileClickEvent(ProfileEventAction.CLICK_FINANCIAL_CENTER))
        viewModel.store.dispatch(LogoutClicked)
        // Exactly these two events in dispatch order: LogoutClicked is tracked as click_logout,
        // and the data update sent nothing.
        assertEquals(listOf("click_financial_center", "click_logout"), sent.map { it.descriptor.name })
        assertTrue(loggedOut)
    }
}
