/*
 * Builds a bare store whose only middleware is createEditPicksMiddleware, wired to the entry and
 * pick-experience services from NetworkModule's real providers, and runs it against
 * BackendStandIn. The reducer only records the actions it sees. reducedAfter dispatches one action
 * and waits for the middleware's follow-up actions to arrive from the IO scope. One test first
 * places a real entry over HTTP to get a lineup key, one edits an unknown lineup to reach the
 * withdrawn path, and one loads player details for a lineup.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.R
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.di.NetworkModule
import com.jalvolia.minotia.redux.pickexperience.actions.ErrorDialogState
import com.jalvolia.minotia.redux.pickexperience.actions.LineupPlayerDetailsLoaded
import com.jalvolia.minotia.redux.pickexperience.actions.LoadLineupPlayerDetails
import com.jalvolia.minotia.redux.pickexperience.actions.SetEditLineupError
import com.jalvolia.minotia.redux.pickexperience.actions.SubmitEditLineup
import com.jalvolia.minotia.repository.PickExperienceRepository
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.tracking.TrackEditLineupResult
import com.jalvolia.redux.Action
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import com.minotia.model.PlayerSelectionStatus
import com.minotia.state.DialogType
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Edit picks' resubmit and player-detail load (createEditPicksMiddleware) over the app's own
 * network stack (NetworkModule) against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EditPicksMiddlewareTest {
    /**
     * Declared first, so its URL property is set before the store below builds the networking
     * client.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * SupervisorJob keeps one failed request from cancelling the scope's other coroutines;
     * teardown cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The reducer writes to this list from IO threads while the test thread reads it, hence the
     * synchronized list.
     */
    private val seen: MutableList<Action> = Collections.synchronizedList(mutableListOf())
    private val store = run {
        // The same providers Hilt would use, given by hand: base domains, cookie jar, app config,
        // site experience and feature flags.
        val config = BaseDomainConfig()
        val cookieJar = NetworkModule.provideCookieJar()
        val appConfig = AppConfigSystem(ApplicationProvider.getApplicationContext())
        val site = SiteExperienceProviderImpl(appConfig)
        val minoTia = NetworkModule.provideMinoTiaBaseDomain(config)
        val client = NetworkModule.provideNetworkingClient(
            NetworkModule.provideGson(), cookieJar, appConfig,
            NetworkModule.provideApiBaseDomain(config, FrcFeatureFlagManager(FRCFeatureFlagSystem(appConfig)), appConfig, site),
            minoTia, NetworkModule.provideIdentityBaseDomain(cookieJar, site),
        )
        // The reducer appends every action and keeps the state at null; the state is never read.
        createStore<Any?>(
            { s, a -> seen += a; s }, null,
            applyMiddleware(listOf(createEditPicksMiddleware(
                scope,
                NetworkModule.provideMinoTiaEntryService(client, minoTia),
                PickExperienceRepository(NetworkModule.provideDraftGroupPickExperienceService(client, minoTia)),
            ))),
        )
    }

    @After
    fun tearDown() {
        // Cancelled first, so no request is still running when the back end shuts down.
        scope.cancel()
        // Cleared so a later test class starts without this back end's URL.
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backend.close()
    }

    /** The actions reduced after the first, once [count] of them are in. */
    private fun reducedAfter(first: Action, count: Int): List<Action> {
        // seen holds the dispatched action first and the middleware's actions after it; count is
        // the number of follow-ups awaited. Example: count 2 waits for three entries and returns
        // the last two.
        store.dispatch(first)
        val deadline = System.currentTimeMillis() + 10_000
        // Times out after 10 s and returns whatever arrived, so a failing assert shows the short
        // list.
        while (seen.size < count + 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return seen.drop(1)
    }

    /** Places an entry as the pick slip does and answers its user lineup key. */
    private fun placeEntry(picks: String = ""): String =
        (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // picks is spliced raw into the JSON after contestEntries, so it must start with a
            // comma; the default gives {"entryAmount":10,"contestEntries":[{"id":"3001"}]}.
            outputStream.use { it.write("""{"entryAmount":10,"contestEntries":[{"id":"3001"}]$picks}""".toByteArray()) }
            // Cuts the key out of the response text instead of parsing it, taking the characters
            // after "userLineupKey":" up to the next quote.
            inputStream.reader().readText().substringAfter("\"userLineupKey\":\"").substringBefore('"')
        }

    @Test
    fun `an upcoming lineup's edited picks are resubmitted`() {
        // Places a lineup that the back end then knows as upcoming.
        val lineupKey = placeEntry()

        // Selections 11 and 12 replace the entry's picks, and two follow-ups are expected.
        val seen = reducedAfter(SubmitEditLineup(lineupKey, listOf(11, 12)), 2)

        // Success clears the edit error and tracks the edit with no code or message and success
        // true.
        assertEquals(listOf(SetEditLineupError(null), TrackEditLineupResult(lineupKey, null, null, true)), seen)
    }

    @Test
    fun `editing a withdrawn entry shows the entry-withdrawn dialog and tracks the failure`() {
        // No entry was placed, so the back end doesn't know the key; three follow-ups are
        // expected.
        val seen = reducedAfter(SubmitEditLineup("lineup-gone", listOf(11), isV2Lineup = true), 3)

        assertEquals(
            ErrorDialogState(DialogType.ENTRY_WITHDRAWN, R.string.edit_picks_entry_withdrawn_title, R.string.edit_picks_entry_withdrawn_message, R.string.out_status_dialog_button),
            seen[0],
        )
        // The edit error carries the back end's message.
        assertEquals("Entry withdrawn", (seen[1] as SetEditLineupError).error?.message)
        // Tracking records the failure code TUR-089 beside that message.
        assertEquals(TrackEditLineupResult("lineup-gone", "TUR-089", "Entry withdrawn", false), seen[2])
    }

    @Test
    fun `the lineup's player details load from pick6 players lineup`() {
        // J. Tatum's less side of market 70011.
        val seen = reducedAfter(LoadLineupPlayerDetails(101, listOf(700112)), 1)

        // getValue throws if the id is missing from the loaded details.
        val player = (seen.single() as LineupPlayerDetailsLoaded).details.getValue(700112)
        // Checks the name and the chosen side together as one pair.
        assertEquals("J. Tatum" to PlayerSelectionStatus.LESS_SELECTED, player.fullPlayerDetail.displayName to player.getSelectionStatus())
    }
}
