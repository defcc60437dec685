/*
 * Builds the edit-picks store by hand from the app's own parts. The NetworkModule providers make a
 * networking client that reaches BackendStandIn through the URL property.
 * createEditPicksMiddleware uses that client's entry and draft-group services, and the store
 * combines the two reducers under that middleware. The test places an entry over HTTP, loads its
 * players through the store, flips a pick and dispatches SubmitEditLineup. It then reads the
 * lineup back through a fresh MainActivity's MyPicksViewModel. Middleware work runs on the IO
 * scope, so waitFor polls the state and idles the main looper between checks.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.di.NetworkModule
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.SelectionState
import com.jalvolia.minotia.redux.pickexperience.actions.DeselectPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.LoadLineupPlayerDetails
import com.jalvolia.minotia.redux.pickexperience.actions.SaveLineupAction
import com.jalvolia.minotia.redux.pickexperience.actions.SubmitEditLineup
import com.jalvolia.minotia.redux.pickexperience.middleware.createEditPicksMiddleware
import com.jalvolia.minotia.redux.pickexperience.reducers.editPicksReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.lineupSummaryReducer
import com.jalvolia.minotia.repository.PickExperienceRepository
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.minotia.model.PlayerSelectionStatus.LESS_SELECTED
import com.minotia.model.PlayerSelectionStatus.MORE_SELECTED
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Edit Picks' job through the draft-group store (its reducers, the screen's selectors and
 * createEditPicksMiddleware over the app's network stack) against the back-end stand-in: an upcoming
 * lineup opens with its picks selected, a pick is swapped, Update sends it and My Picks shows it.
 */
@RunWith(RobolectricTestRunner::class)
class EditPicksJobTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * With SupervisorJob, one failed coroutine does not cancel the others; the scope is cancelled
     * in tearDown so no request outlives the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() {
        // The scope is cancelled before the server closes, so running middleware calls are stopped
        // before their server goes away.
        scope.cancel()
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backend.close()
    }

    /**
     * The property is already set when this runs, because the providers below are built after the
     * field initializers.
     */
    private fun editPicksStore() = run {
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
        val middleware = createEditPicksMiddleware(
            scope,
            NetworkModule.provideMinoTiaEntryService(client, minoTia),
            PickExperienceRepository(NetworkModule.provideDraftGroupPickExperienceService(client, minoTia)),
        )
        // A two-pick draft group (its lineup rules, which the unbuilt async reducer would load).
        @Suppress("UNCHECKED_CAST")
        createStore(
            combineReducers(editPicksReducer, lineupSummaryReducer),
            PickExperienceState(selection = SelectionState(countRange = 2 to 2)),
            applyMiddleware(listOf(middleware as (com.jalvolia.redux.Store<PickExperienceState>) -> ((com.jalvolia.redux.Action) -> Unit) -> (com.jalvolia.redux.Action) -> Unit)),
        )
    }

    /**
     * Checks the condition before each sleep and gives up after 10 seconds without throwing, so a
     * timeout shows up as a failed assertion afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun `a swapped pick of an upcoming lineup is sent by Update and shows in My Picks`() {
        // J. Tatum more and L. James more in pick group 101.
        val lineupKey = (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("""{"entryAmount":10,"contestEntries":[{"id":"3001"}],"pickGroupId":101,"pickableMarketSelectionIds":[700111,700211]}""".toByteArray()) }
            // Same key extraction as the pick-slip helpers elsewhere: the text between the
            // userLineupKey marker and the next quote.
            inputStream.reader().readText().substringAfter("\"userLineupKey\":\"").substringBefore('"')
        }
        val store = editPicksStore()

        // Player details arrive through the middleware on the IO scope, so the selection fills
        // asynchronously; the wait below needs both entries present.
        store.dispatch(LoadLineupPlayerDetails(101, listOf(700111, 700211)))
        waitFor { store.state.selection.entries.size == 2 }
        // After this the selection equals the saved picks, which leaves Update disabled until a
        // pick changes.
        store.dispatch(SaveLineupAction(listOf(700111, 700211), 101))
        // single finds the pick key of the one player with that display name and throws if there
        // are zero or several.
        val tatum = store.state.pickExperienceDetails.playersByPickKey.entries.single { it.value.fullPlayerDetail.displayName == "J. Tatum" }.key
        assertEquals(listOf(MORE_SELECTED, MORE_SELECTED), store.state.selection.entries.values.map { it.status })
        assertFalse(UpdateButtonEnabledSelector(store.state))

        store.dispatch(DeselectPlayerAction(tatum)) // J. Tatum more -> less
        assertEquals(LESS_SELECTED, store.state.selection.entries.getValue(tatum).status)
        assertTrue(UpdateButtonEnabledSelector(store.state))
        // The ids are passed explicitly rather than read from DraftableIdsSelector; 700112 is the
        // value the final assertion expects to see returned.
        store.dispatch(SubmitEditLineup(lineupKey, listOf(700112, 700211)))
        // CloseEditPicksSelector turning true marks the submit as done.
        waitFor { CloseEditPicksSelector(store.state) }

        // setup drives a new MainActivity through its lifecycle; its view model reaches the same
        // server through the property.
        val myPicks = ViewModelProvider(Robolectric.buildActivity(MainActivity::class.java).setup().get())[MyPicksViewModel::class.java].store
        // The refresh makes the upcoming tab load again, so it reflects the edit sent above.
        myPicks.dispatch(RefreshTabAction(MyPicksTab.UPCOMING))
        // Returns null until the lineup key appears, and otherwise pairs each pick's name with its
        // selection id in list order.
        fun picks() = myPicks.state.lineupsState.of(MyPicksTab.UPCOMING).userLineups[lineupKey]?.lineupPickables
            ?.map { it.pickableEntity.displayName to it.pickableMarketSelection.pickableMarketSelectionId }
        waitFor { picks() != null }
        // The first pick now carries 700112 and the second keeps 700211.
        assertEquals(listOf("J. Tatum" to 700112, "L. James" to 700211), picks())
    }
}
