package com.jalvolia.minotia.search.ui

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lobby's player search: a query finds the pick group's player, and picking them narrows the lobby to that player. */
@RunWith(RobolectricTestRunner::class)
class PickExperienceSearchRouteTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun aQueryFindsThePlayerAndPickingThemNarrowsTheLobby() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lobby = ViewModelProvider(activity)[PickExperienceViewModel::class.java]
        lobby.store.dispatch(LoadPickExperienceAction)
        rule.waitUntil(10_000) { lobby.store.state.pickablesMap.isNotEmpty() }

        // The lobby's search icon row isn't in the build: the search opens as the home's search bar opens it.
        activity.navigationManager.navigate(PermissionsNav("search", arguments = mapOf("draftGroupId" to "${lobby.store.state.pickGroupId}")))
        rule.waitForIdle()
        rule.onNode(hasSetTextAction()).performTextInput("tatum")
        // The search runs once typing has paused for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            rule.onAllNodes(hasText("1 pick")).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("1 pick").performClick()
        rule.waitForIdle()

        assertEquals("J. Tatum", lobby.store.state.searchSelectedPlayer)
        // Back on the lobby, its search bar names the player.
        rule.onNode(hasText("J. Tatum") and isNotEnabled()).assertExists()
    }
}
