/*
 * Drives the header view model through a hand-built HeaderDependencies whose flows the tests set
 * directly, then reads the resulting store state. The single middleware records every dispatched
 * action in seen before passing it on. permissionsUpdater appends each request to
 * permissionUpdates, so tests can assert on tracking events and permission requests without other
 * collaborators. State that comes from the flows arrives asynchronously, so awaitState suspends on
 * the store's state flow. Actions dispatched straight to the store are checked right after
 * dispatch.
 */
package com.minotia.header.viewmodel

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.redux.Action
import com.jalvolia.redux.Middleware
import com.minotia.header.state.DecodedJwe
import com.minotia.header.state.GeoloationStatus
import com.minotia.header.state.HeaderDependencies
import com.minotia.header.state.HeaderUpdate
import com.minotia.header.state.LoginIntentHandler
import com.minotia.header.state.MinoTiaHeaderState
import com.minotia.header.state.UserInfo
import com.minotia.header.tracking.HeaderEventAction
import com.minotia.state.CloseDialogAction
import com.minotia.state.DialogScreen
import com.minotia.state.ShowDialog
import com.minotia.webview.KnownLinks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MinoTiaHeaderViewModelTest {

    /**
     * Starts as an empty HeaderUpdate, so the header begins logged out until a test pushes a new
     * value.
     */
    private val updates = MutableStateFlow(HeaderUpdate())
    /**
     * Starts true, so the first test must set it false before its awaited predicate can hold.
     */
    private val loading = MutableStateFlow(true)
    private val seen = mutableListOf<Action>()
    private val permissionUpdates = mutableListOf<Pair<List<MinoTiaPermissions>, CoreFlow>>()

    private val dependencies = object : HeaderDependencies {
        override val middleware: List<Middleware<MinoTiaHeaderState>> =
            listOf({ _ -> { next -> { action -> seen += action; next(action) } } })
        override val stateUpdates = updates
        override val geolocationStatusUpdates = MutableStateFlow(GeoloationStatus.SUCCESS)
        override val loadingUpdates = loading
        // null means no permission-check result has arrived yet.
        override val permissionCheckResult = MutableStateFlow<Triple<Boolean, String, CoreFlow>?>(null)
        override val geolocationDuration = MutableStateFlow(0L)
        // Always null, so the view model never sees a decoded token in these tests.
        override val decodedJwe: () -> DecodedJwe? = { null }
        override val loginIntentDispatcher: (Intent) -> Unit = {}
        override val permissionsUpdater: (List<MinoTiaPermissions>, CoreFlow) -> Unit = { p, f -> permissionUpdates += p to f }
        override val loginIntentFactory: () -> Intent = { Intent("login") }
        override val registrationIntentFactory: () -> Intent = { Intent("registration") }
        override val flowConfig: () -> String? = { null }
        override fun getLoginIntentHandler() = object : LoginIntentHandler {
            override val knownLinks = KnownLinks()
        }
        override fun clearPermissionCheckResult() = Unit
        // Answers null for every permission.
        override fun checkPermission(permission: MinoTiaPermissions): Boolean? = null
    }

    private val siteExperience = object : SiteExperienceProvider {
        override val siteExperience = "US-PSX"
        override fun isCaPsx() = false
        override fun getSiteExpFlow(): StateFlow<String> = MutableStateFlow(siteExperience)
    }

    /**
     * JUnit makes a fresh test instance per test method, so each test gets its own view model,
     * flows and recording lists.
     */
    private val viewModel = MinoTiaHeaderViewModel(dependencies, AuthSessionManager(), siteExperience)

    /**
     * first returns at once if the current state already matches, otherwise it suspends;
     * withTimeout fails the test after five seconds instead of hanging.
     */
    private fun awaitState(predicate: (MinoTiaHeaderState) -> Boolean) = runBlocking {
        withTimeout(5_000) { viewModel.store.stateFlow.first(predicate) }
    }

    @Test
    fun headerShowsTheAppsUpdatesAndItsDialog() {
        updates.value = HeaderUpdate(UserInfo("12.50", "https://a/avatar.png"), isLoggedIn = true, hasNotifications = true)
        // The predicate below needs both the update and this loading change to have reached the
        // store.
        loading.value = false
        val state = awaitState { it.isLoggedIn && !it.loading }
        assertEquals("12.50", state.userInfo.balance)
        assertTrue(state.hasNotifications)

        // The dialog actions are reduced synchronously: the assertions read store.state right
        // after each dispatch without waiting.
        viewModel.store.dispatch(ShowDialog(titleRes = 1, confirmButtonTextRes = 2, message = "no", dialogScreen = DialogScreen.HEADER))
        assertTrue(viewModel.store.state.dialogState.isVisible)
        assertEquals(DialogScreen.HEADER, viewModel.store.state.dialogState.dialogScreen)
        viewModel.store.dispatch(CloseDialogAction)
        assertFalse(viewModel.store.state.dialogState.isVisible)
    }

    @Test
    fun depositClickIsTrackedAndStartsThePermissionCheck() {
        viewModel.onDepositClicked(EventScreen.HOME)

        // single() fails if the click dispatched no EventData or more than one.
        val event = seen.filterIsInstance<EventData>().single()
        assertEquals(HeaderEventAction.CLICK_DEPOSIT, event.action)
        assertEquals(ActionType.CLICK, event.actionType)
        assertEquals(EventScreen.HOME, event.eventScreen)
        // The deposit click must request ViewMinoTia and DenyDeposit in that order, tagged
        // HEADER_DEPOSIT, and only once.
        assertEquals(listOf(MinoTiaPermissions.ViewMinoTia, MinoTiaPermissions.DenyDeposit) to CoreFlow.HEADER_DEPOSIT, permissionUpdates.single())
    }
}
