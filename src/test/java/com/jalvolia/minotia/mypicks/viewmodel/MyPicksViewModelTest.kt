/*
 * Tests MyPicksViewModel's store inside a real MainActivity built by Robolectric, with the app
 * pointed at a local backend. The tests cover a tab refresh, loads of the contest breakdown and
 * total contests, and the tracking event sent on a tab switch. Load results arrive on the main
 * looper, so the load tests loop on ShadowLooper.idleMainLooper with a 10-second deadline and a 50
 * ms sleep. Tracking is checked through waitForEvent, which polls the event chunks the backend has
 * recorded.
 */
package com.jalvolia.minotia.mypicks.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.TrackingModule
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.actions.ContestsAction
import com.jalvolia.minotia.mypicks.redux.actions.LineupAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.ui.totalcontests.TotalContestType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** True once the app has posted the tracked event [name] to the stand-in (within the Omnom chunk timer and some slack). */
internal fun BackendStandIn.waitForEvent(name: String): Boolean {
    // The wait allows one full chunk timer plus 5 seconds of slack.
    val deadline = System.currentTimeMillis() + TrackingModule.CHUNK_TIMER_MILLIS + 5_000
    // userEventChunks is read under its own lock because the backend may append to it while the
    // test reads. Each chunk is a list of events whose eventName is compared as a string.
    fun sent() = synchronized(userEventChunks) { userEventChunks.flatten().any { it["eventName"].asString == name } }
    while (!sent() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    // A last check after the loop lets an event that arrived right at the deadline still count.
    return sent()
}

@RunWith(RobolectricTestRunner::class)
class MyPicksViewModelTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    /**
     * setup() takes the activity through create, start and resume, so the view model comes from
     * the activity's own provider.
     */
    private fun viewModel(): MyPicksViewModel {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return ViewModelProvider(activity)[MyPicksViewModel::class.java]
    }

    @Test
    fun `refreshing a tab from Hilt's view model selects it and records the refresh`() {
        val store = viewModel().store

        // The assertions follow the dispatch directly, so the refresh must update the state
        // without waiting.
        store.dispatch(RefreshTabAction(MyPicksTab.RECENT))

        assertEquals(MyPicksTab.RECENT, store.state.selectedTab)
        // A positive time shows that the refresh was stamped, and isRefreshing is already back to
        // false.
        assertTrue(store.state.lastRefreshTime.time > 0)
        assertFalse(store.state.isRefreshing)
    }

    @Test
    fun `a lineup's contest breakdown comes from the back end with the entry placed in it`() {
        val store = viewModel().store
        // An entry of 10 in contest 3001, placed as the pick slip places it.
        (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // Only the amount and the contest are posted, and the breakdown later reports this
            // amount.
            outputStream.use { it.write("""{"entryAmount":10,"contestEntries":[{"id":"3001"}]}""".toByteArray()) }
            inputStream.close()
        }

        store.dispatch(LoadUpcomingContestBreakdownAction("3001"))
        val deadline = System.currentTimeMillis() + 10_000
        // This polls for up to 10 seconds, idling the main looper on each pass so that the reply's
        // update runs.
        while (store.state.contestBreakdown.upcoming.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        val entry = store.state.contestBreakdown.upcoming.single()
        assertEquals("3001", entry.contestKey)
        // 10.0 matches the posted entryAmount.
        assertEquals(10.0, entry.amountEntered, 0.0)
    }

    @Test
    fun `a lineup's total contests load from the back end`() {
        val store = viewModel().store

        // The key is listed twice, but contests is a map keyed by contest, so 3001 can appear
        // there only once.
        store.dispatch(ContestsAction(listOf("3001", "3001")))
        val deadline = System.currentTimeMillis() + 10_000
        while (store.state.totalContests.contests.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        // getValue throws if 3001 is missing, so this also checks that the contest loaded.
        assertEquals(5.0, store.state.totalContests.contests.getValue("3001").entryFee, 0.0)
    }

    @Test
    fun `a lineup's breakdown load fills its total contests list with the contests the breakdown names`() {
        val store = viewModel().store
        (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("""{"entryAmount":10,"contestEntries":[{"id":"3002"}]}""".toByteArray()) }
            inputStream.close()
        }

        // The breakdown is loaded by lineup key here, and the load also starts a total contests
        // load.
        store.dispatch(LoadUpcomingContestBreakdownAction("lineup-1001"))
        // Loading is already set at dispatch, before any reply arrives.
        assertTrue(store.state.totalContests.isLoading)
        val deadline = System.currentTimeMillis() + 10_000
        while (store.state.totalContests.isLoading && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        val totalContests = store.state.totalContests
        // Only 3002, the contest posted just before, is listed.
        assertEquals(setOf("3002"), totalContests.contests.keys)
        assertEquals(TotalContestType.UPCOMING, totalContests.type)
        // The list is tagged with the lineup it came from.
        assertEquals("lineup-1001", totalContests.userLineupKey)
    }

    @Test
    fun `a tab switch is reported to the app's tracking`() {
        val store = viewModel().store

        // Only the dispatch happens here, and the event leaves later with the sender's next chunk.
        store.dispatch(LineupAction.TabSwitch(MyPicksTab.LIVE))

        // The Omnom sender posts the events it gathered when its chunk timer runs out.
        assertTrue(backend.waitForEvent("click_live"))
    }
}
