/*
 * Checks that tracked events reach the event back end in chunks no larger than
 * TrackingModule.MAX_CHUNK_SIZE, first through the whole app and then through TimedChunkFlow
 * alone. The first test starts MainActivity so the app's tracking manager posts to BackendStandIn,
 * whose URL the BackendUrlSetting property supplies. It then reads the chunks that BackendStandIn
 * recorded. The second test drives TimedChunkFlow directly with two shared flows, one carrying
 * values and one carrying background signals.
 */
package com.jalvolia.tracking.manager.omnom

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.TrackingModule
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Analytics: the app's tracked events reach the event back end in chunks. */
@RunWith(RobolectricTestRunner::class)
class OmnomTrackingTest {
    /**
     * Set in the initializer, so the property exists before the activity builds the app's clients.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backend.close()
    }

    @Test
    fun trackedEventsArePostedInChunks() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val trackingManager = ApplicationProvider.getApplicationContext<MainApplication>().trackingManager
        // Twice the chunk size, so at least one chunk fills up and is sent without waiting for the
        // timer.
        val names = (1..TrackingModule.MAX_CHUNK_SIZE * 2).map { "test-event-$it" }

        names.forEach { trackingManager.track(TrackingEvent(EventDescriptor(DkEventType.TRACK, it))) }

        // Full chunks go at once, the rest when the chunk timer runs out.
        val deadline = System.currentTimeMillis() + TrackingModule.CHUNK_TIMER_MILLIS + 5_000
        // The back end appends to this list while the test polls it, so copying inside
        // synchronized gives a stable snapshot.
        fun sent() = synchronized(backend.userEventChunks) { backend.userEventChunks.toList() }
        // Polls every 50 ms until every test event has arrived or the deadline passes. Events the
        // app tracks by itself may share the chunks, so only this test's names are counted.
        while (sent().flatten().count { it["eventName"].asString in names } < names.size && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val chunks = sent()
        // Once the app's own events are filtered out, each test event must appear exactly once and
        // in tracking order.
        assertEquals(names, chunks.flatten().map { it["eventName"].asString }.filter { it in names })
        assertTrue(chunks.all { it.size <= TrackingModule.MAX_CHUNK_SIZE })
        val event = chunks.flatten().first { it["eventName"].asString == names[0] }
        assertEquals("android", event["platform"].asString)
        assertTrue(event.has("eventTimeUtc"))
    }

    @Test
    fun goingToTheBackgroundSendsTheEventsGatheredSoFar() = runBlocking {
        val values = MutableSharedFlow<Int>()
        val backgrounded = MutableSharedFlow<Boolean>()
        // The 60-second timer outlasts the 5-second timeout below, so only the background signal
        // can close the first chunk.
        val chunks = TimedChunkFlow(values, backgrounded, maxChunkSize = 10, maxTimerDurationMillis = { 60_000L }).chunks

        val firstChunk = async { withTimeout(5_000) { chunks.first() } }
        // A MutableSharedFlow with no subscribers drops what is emitted, so the test waits until
        // first() has started collecting both flows.
        while (values.subscriptionCount.value == 0 || backgrounded.subscriptionCount.value == 0) delay(10)
        values.emit(1)
        values.emit(2)
        // The false is followed by true, and the test expects the true, meaning gone to the
        // background, to flush the two values as one chunk [1, 2].
        backgrounded.emit(false)
        backgrounded.emit(true)

        assertEquals(listOf(1, 2), firstChunk.await())
    }
}
