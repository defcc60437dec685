package com.jalvolia.minotia.navigation.mypicks

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.model.PlayerSelectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.jalvolia.minotia.screenshot
import org.robolectric.Shadows.shadowOf

/** Reusing a My Picks lineup from MainActivity, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MyPicksReuseLineupTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun grantLocation() = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    @After
    fun tearDown() = backend.close()

    @Test
    fun `reusing a lineup from My Picks takes its picks to the home's pick slip`() {
        // setClass makes the link an explicit intent for MainActivity, while the URI still selects
        // the screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/live"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        val scenario = ActivityScenario.launch<MainActivity>(link)
        lateinit var myPicks: MyPicksViewModel
        lateinit var home: PickExperienceViewModel
        scenario.onActivity {
            // Both view models come from the activity's ViewModelProvider, so they are the
            // instances scoped to that activity.
            myPicks = ViewModelProvider(it)[MyPicksViewModel::class.java]
            home = ViewModelProvider(it)[PickExperienceViewModel::class.java]
        }
        // The live lineup cell's reuse tag (the seed's lineup is reusable); looking for it runs the main looper.
        compose.waitUntil(20_000) {
            // All three conditions must hold together. The store reads happen off the main thread,
            // outside onActivity, and are only re-evaluated as the wait loops.
            compose.onAllNodesWithText("Reuse picks").fetchSemanticsNodes().isNotEmpty() &&
                home.store.state.isLoaded == true && "lineup-live-1" in myPicks.store.state.lineupsState.live.userLineups
        }
        // getValue would throw for a missing key, but the wait above has already ensured that the
        // key is present.
        val lineup = myPicks.store.state.lineupsState.live.userLineups.getValue("lineup-live-1")
        // screenshot is the shared helper from the minotia package, and it is given the activity
        // inside onActivity.
        scenario.onActivity { screenshot(it, "mypicks-reuse.png") }
        compose.onNodeWithText("Reuse picks").performClick()

        // The node query's result is thrown away. It only keeps the main looper running; the
        // condition that ends the wait is a non-empty set of selections.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("J. Tatum").fetchSemanticsNodes(); home.store.state.lineupState2.selections.isNotEmpty() }
        val state = home.store.state
        // The slip must hold exactly the two pickable ids of the seeded lineup.
        assertEquals(setOf(9001, 9002), state.lineupState2.selections.keys)
        // Compared as sets of selection ids, so order and duplicates on either side do not affect
        // the result.
        assertEquals(
            lineup.lineupPickables.map { it.pickableMarketSelection.pickableMarketSelectionId }.toSet(),
            state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }.toSet(),
        )
        // The per-pickable status must agree with the slip, not just the selection map.
        assertEquals(PlayerSelectionStatus.SELECTED, state.lineupState.selectionStatuses[9001])
        // An empty reuseLineup shows that the request was consumed once it was applied.
        assertTrue(state.reuseLineup.isEmpty())
        // The pick count text confirms that the slip's UI reflects the two reused picks.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("2 Picks").fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { screenshot(it, "mypicks-reused-home.png") }
    }
}
