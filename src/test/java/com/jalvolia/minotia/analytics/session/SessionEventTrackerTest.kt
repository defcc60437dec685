/*
 * Builds a session event tracker over a tracking manager that only records events, then checks the
 * event sent when a new session starts after one has ended. The call order start, end on a screen,
 * start is what gives the last event both timestamps of the earlier session and the screen it
 * ended on.
 */
package com.jalvolia.minotia.analytics.session

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionEventTrackerTest {
    @Test
    fun `a session start reports through the tracking coordinator when the last session ended and on which screen`() = runBlocking {
        val sent = mutableListOf<TrackingEvent>()
        // Keeps every event instead of sending it, so the test can read what the coordinator
        // passed on.
        val manager = object : TrackingManager {
            override fun track(event: TrackingEvent) {
                sent += event
            }

            // The user key plays no part in this test.
            override fun setUserKey(userKey: String?) = Unit
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        val tracker = SessionEventTrackerImpl(context, TrackingCoordinator(manager), SiteExperienceProviderImpl(AppConfigSystem(context)))

        tracker.trackSessionStart()
        tracker.trackSessionEnd(EventScreen.MY_PICKS)
        tracker.trackSessionStart()

        // Only the last event is inspected, since the earlier calls may send events of their own.
        val report = sent.last().properties
        assertEquals("session", report["eventName"])
        assertNotNull(report["sessionStart"])
        assertNotNull(report["sessionEnd"])
        // EventScreen.MY_PICKS is reported under the lower-case name my_picks.
        assertEquals("my_picks", report["lastScreenViewed"])
    }
}
