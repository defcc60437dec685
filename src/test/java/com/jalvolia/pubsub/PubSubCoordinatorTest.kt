/*
 * Tests how PubSubCoordinator routes subscriptions to its clients, using PusherStandIn, whose host
 * reaches the Pusher client through the PusherServiceSetting system property.
 * PubSubCoordinator.clients is a shared static list. Each test clears it before starting, and
 * tearDown disconnects any PusherClient and clears it again. This keeps one test's clients from
 * receiving the next test's subscriptions.
 */
package com.jalvolia.pubsub

import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.stubs.PusherStandIn
import com.jalvolia.minotia.ui.devsettings.SamplePusherResponseType
import com.jalvolia.pubsub.clients.PusherClient
import com.jalvolia.pubsub.clients.PusherServiceSetting
import java.lang.reflect.Type
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PubSubCoordinatorTest {
    /**
     * Set in the initializer, so the property is in place before the test body builds its client.
     */
    private val pusher = PusherStandIn.start().also { System.setProperty(PusherServiceSetting.PROPERTY, it.host) }

    @After
    fun tearDown() {
        PubSubCoordinator.clients.filterIsInstance<PusherClient>().forEach { it.getPusher().disconnect() }
        PubSubCoordinator.clients.clear()
        System.clearProperty(PusherServiceSetting.PROPERTY)
        pusher.close()
    }

    @Test
    fun `an event pushed on the dev settings' channel reaches the subscriber through Pusher`() {
        PubSubCoordinator.clients.clear()
        // Builds the Pusher client from a default BaseDomainConfig. The test relies on this call
        // adding the client to PubSubCoordinator.clients, since nothing else here registers one.
        PubSubModule.providePusherClient(BaseDomainConfig())
        val received = LinkedBlockingQueue<Map<String, Any>>()

        val unsubscribe = PubSubCoordinator.subscribe(
            "contest-",
            "contest-details-update",
            { update: Map<String, Any> -> received.add(update) },
            SamplePusherResponseType().type,
        )
        // Waits until the server reports the channel subscribed, so the push below has a
        // subscriber to reach.
        assertTrue(pusher.awaitSubscription("contest-"))
        pusher.push("contest-", "contest-details-update", """{"contestId":42}""")

        // The JSON number 42 arrives in the Map as the Double 42.0. If nothing comes within 10
        // seconds, poll returns null and the assertion fails.
        assertEquals(42.0, received.poll(10, TimeUnit.SECONDS)?.get("contestId"))
        unsubscribe()
    }

    @Test
    fun `a client serving other channels is left out of the subscription`() {
        val subscribed = mutableListOf<String>()
        PubSubCoordinator.clients.clear()
        PubSubCoordinator.clients.add(object : PubSubClient {
            // This client claims only this channel, so it should receive only that channel's
            // subscription.
            override fun getChannels() = setOf("minotia-competition-1")

            override fun <T> subscribe(channelName: String, eventName: String, action: (T) -> Unit, type: Type): () -> Unit {
                subscribed += channelName
                return {}
            }
        })

        PubSubCoordinator.subscribe("contest-", "contest-details-update", { _: Map<String, Any> -> }, SamplePusherResponseType().type)
        PubSubCoordinator.subscribe("minotia-competition-1", "competition-update", { _: Map<String, Any> -> }, SamplePusherResponseType().type)

        // The contest- subscription matched no client's channels and reached none, so only the
        // second call is recorded.
        assertEquals(listOf("minotia-competition-1"), subscribed)
    }
}
