/*
 * Checks live market updates from end to end. MainActivity loads the lobby from BackendStandIn
 * under Robolectric, while a PusherStandIn, started once for the class, receives the app's
 * subscription. The test waits for a shown target value, confirms the subscription to group 101's
 * markets channel, and pushes a markets-update event that moves pickable 9001's market 70011 to a
 * new target. The lobby must then show the new value and drop the old one. Teardown disconnects
 * and empties the shared PubSubCoordinator client list.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.stubs.PusherStandIn
import com.jalvolia.pubsub.PubSubCoordinator
import com.jalvolia.pubsub.clients.PusherClient
import com.jalvolia.pubsub.clients.PusherServiceSetting
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider

/**
 * Live markets: the lobby subscribes to its pick group's Pusher channel (`minotia-markets-101`,
 * on the Pusher stand-in) and a markets update reaches the shown pickable.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickExperienceLiveMarketsTest {
    /**
     * Starts the server and publishes its URL before the compose rule launches the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    @After
    fun tearDown() {
        // PubSubCoordinator.clients is held on an object and outlives the activity, so each Pusher
        // connection is closed and the list emptied. Otherwise this test's clients would stay in
        // the shared list.
        PubSubCoordinator.clients.filterIsInstance<PusherClient>().forEach { it.getPusher().disconnect() }
        PubSubCoordinator.clients.clear()
        backend.close()
    }

    companion object {
        /**
         * Set in startPusher; stopPusher would throw UninitializedPropertyAccessException if
         * startPusher had not run.
         */
        private lateinit var pusher: PusherStandIn

        /** The app's Pusher client is made with the application, so the stand-in is named before it. */
        @JvmStatic
        @BeforeClass
        fun startPusher() {
            pusher = PusherStandIn.start().also { System.setProperty(PusherServiceSetting.PROPERTY, it.host) }
        }

        @JvmStatic
        @AfterClass
        fun stopPusher() {
            // Clears the property before closing the server, so nothing reads a host that no
            // longer answers.
            System.clearProperty(PusherServiceSetting.PROPERTY)
            pusher.close()
        }
    }

    @Test
    fun `a target value pushed on the pick group's markets channel replaces the shown one`() {
        compose.waitUntil(20_000) { compose.onAllNodesWithText("27.5").fetchSemanticsNodes().isNotEmpty() }
        // The event is pushed only after the subscription is seen, because an event sent earlier
        // would not reach the app.
        assertTrue(pusher.awaitSubscription("minotia-markets-101", 20))

        // The payload keeps the same pickable, market and selection ids and changes only
        // targetValue, so the update is expected to replace the shown value on the existing row.
        pusher.push(
            "minotia-markets-101",
            "markets-update",
            """{"activePickables":[{"pickableId":9001,"activeMarkets":[{"pickableMarketId":70011,"targetValue":29.5,
               |"activeSelections":[{"pickableMarketSelectionId":700111,"statLinePropositionId":1},
               |{"pickableMarketSelectionId":700112,"statLinePropositionId":2}]}]}]}""".trimMargin(),
        )

        compose.waitUntil(20_000) { compose.onAllNodesWithText("29.5").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("27.5").assertDoesNotExist()
        // The player's row is still shown, so the update changed the line without removing the
        // pickable.
        compose.onNodeWithText("L. James").assertExists()
    }
}
