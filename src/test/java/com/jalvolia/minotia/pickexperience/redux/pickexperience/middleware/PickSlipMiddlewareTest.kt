/*
 * Runs the home store's pick slip end to end. Each test builds MainActivity under Robolectric,
 * takes the store of its PickExperienceViewModel, loads the board from the back end BackendStandIn
 * serves and selects two picks, then dispatches proposal or entry actions. The store's work runs
 * asynchronously, so every check goes through awaitState, which pumps the main looper and the
 * device location until a condition on the state holds or ten seconds pass. One test instead wires
 * PickSlipMiddlewareFunction into a bare store to check a single retry on its own.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.ui.devsettings.geolocation.GeolocationSettingsViewModel
import com.jalvolia.minotia.geolocation.core.GeolocationStatus
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import com.jalvolia.minotia.pickexperience.tracking.PickSlipReviewViewed
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupState2
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers.StoreFactory
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.minotia.api.MinoTiaEntryService
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.minotia.model.ContestEntry
import com.minotia.state.BottomSheetDialogType
import java.math.BigDecimal
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The pick slip's proposal and entry through the home's store (the view model MainActivity's Hilt
 * graph gives), against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PickSlipMiddlewareTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts its own back end.
     * Its URL is published as the BackendUrlSetting property at construction, before
     * storeWithTwoPicks builds the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    /**
     * Set only by storeWithTwoPicks, and reading it earlier throws. The location test therefore
     * builds the store before asking the activity for the geolocation view model.
     */
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = backend.close()

    @Test
    fun `a proposal for two picks brings the contest breakdown of the pick group`() {
        val store = storeWithTwoPicks()

        proposeTen(store)

        // The contests are keyed by contest key, and the back end's answer for the default picks
        // 9001 and 9002 yields 3001 and 3002.
        assertEquals(setOf("3001", "3002"), store.state.pickSlip.contests.keys)
        // compareTo is used, not equals, because BigDecimal.equals also compares scale: 10.00 does
        // not equal TEN, while compareTo gives 0.
        assertEquals(0, BigDecimal.TEN.compareTo(store.state.pickSlip.proposedEntryAmount))
        assertFalse(store.state.pickSlip.isSubmitting)
    }

    @Test
    fun `entering the proposal places the entry, which the back end keeps, and shows the success layover`() {
        val store = storeWithTwoPicks()
        proposeTen(store)

        // The entry must be built after proposeTen, since entry reads the contest group and
        // contest keys that the proposal wrote into pickSlip.
        store.dispatch(entry(store, BigDecimal.TEN))
        awaitState(store) { it.pickSlip.submitStatus == SubmitStatus.SUCCESS }
        assertTrue(store.state.isSubmissionSuccessfulOverlayDisplayed)

        // Reads the kept entry back from the back end over plain HTTP. The path is appended
        // straight to backend.url, so that URL must end with a slash.
        val kept = URL(backend.url + "pick6-entry/users/contests/v1/breakdown/upcoming?userLineupKey=3001").readText()
        // Passing the body as the message shows the whole response when the check fails.
        assertTrue(kept, kept.contains("\"contestKey\":\"3001\""))
    }

    @Test
    fun `an entry first runs the pick slip's location check again`() {
        val store = storeWithTwoPicks()
        // The same ViewModelProvider on the same activity returns the instance the app itself
        // uses, not a new one.
        val geolocation = ViewModelProvider(activity)[GeolocationSettingsViewModel::class.java]
        proposeTen(store)
        // Waits until the check run during the proposal has a cached status, then keeps that exact
        // object so it can be compared by identity.
        awaitState(store) { geolocation.state.value.status is GeolocationStatus.Cached }
        val startCheck = geolocation.state.value.status

        store.dispatch(entry(store, BigDecimal.TEN))
        awaitState(store) { it.pickSlip.submitStatus == SubmitStatus.SUCCESS }

        // The start check's verified location no longer stands: the entry fetched a licence anew.
        assertNotSame(startCheck, geolocation.state.value.status)
    }

    @Test
    fun `an entry over the balance shows the insufficient-funds sheet and closes the slip`() {
        val store = storeWithTwoPicks()
        proposeTen(store)

        // 1000 is over the balance this user has on the back end, while TEN in the other tests is
        // within it.
        store.dispatch(entry(store, BigDecimal(1000)))
        awaitState(store) { it.pickSlip.submitStatus == SubmitStatus.CLOSE_SHEET }

        assertEquals(BottomSheetDialogType.INSUFFICIENT_FUNDS, store.state.bottomSheet?.dialogType)
        assertFalse(store.state.pickSlip.isSubmitting)
    }

    @Test
    fun `an entry with a player out shows the out-player sheet and goes back to review`() {
        // Putting 9003 in place of 9002 puts into the lineup the player the back end reports as
        // out.
        val store = storeWithTwoPicks(9001, 9003)
        proposeTen(store)

        store.dispatch(entry(store, BigDecimal.TEN))
        awaitState(store) { it.pickSlip.submitStatus == SubmitStatus.RETURN_TO_REVIEW }

        assertEquals(BottomSheetDialogType.OUT_PLAYER, store.state.bottomSheet?.dialogType)
    }

    @Test
    fun `a proposal refused as correlated names the correlated picks`() {
        // 9002 together with 9003 is the pair the back end refuses as correlated.
        val store = storeWithTwoPicks(9002, 9003)

        // Dispatched directly rather than through proposeTen. That helper waits for
        // CONTEST_BREAKDOWN, which a refused proposal never reaches, so it would time out.
        store.dispatch(PickSlipQueryAction(101, BigDecimal.TEN, pickableIds = selectionIds(store).toList()))
        awaitState(store) { it.pickSlip.submitStatus == SubmitStatus.LINEUP_CORRELATION }

        assertEquals(selectionIds(store), store.state.pickSlip.correlatedSelectionIds)
        assertEquals("Picks on players of one team can't be combined", store.state.pickSlip.lineupCorrelation?.message)
        assertFalse(store.state.pickSlip.isSubmitting)
    }

    @Test
    fun `a proposal the contests take only in part shows the partial-entry sheet with the lower amount`() {
        val store = storeWithTwoPicks()

        // Asks for 150, of which the contests take only 100, the amount the slip then proposes.
        // Like the correlation test, this waits for any bottom sheet, not for CONTEST_BREAKDOWN.
        store.dispatch(PickSlipQueryAction(101, BigDecimal(150), pickableIds = selectionIds(store).toList()))
        awaitState(store) { it.bottomSheet != null }

        assertEquals(BottomSheetDialogType.PARTIAL_ENTRY, store.state.bottomSheet?.dialogType)
        assertEquals(0, BigDecimal(100).compareTo(store.state.pickSlip.proposedEntryAmount))
        assertFalse(store.state.pickSlip.isSubmitting)
    }

    @Test
    fun `the out-player sheet's button takes the unpickable and paused picks out of the slip`() {
        // A reflection proxy whose every method throws IllegalStateException with "no call", so
        // any call into the service during the retry would throw.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MinoTiaEntryService::class.java)) { _, _, _ -> error("no call") } as MinoTiaEntryService
        // Scope and dispatcher are both Dispatchers.Unconfined, so a coroutine it starts runs in
        // the calling thread until its first suspension. That lets the assertion follow straight
        // after.
        val pickSlip = PickSlipMiddlewareFunction(CoroutineScope(Dispatchers.Unconfined), service, Dispatchers.Unconfined, { "" }, { "" }, { "" }, { false }, {}, { _, _ -> })
        // Pick 1 is unpickable, pick 2 has a paused market and pick 3 is neither, so only 3 should
        // remain.
        val picks = mapOf(
            1 to PickSelectionState(pickable = Pickable(pickableId = 1, isUnpickable = true)),
            2 to PickSelectionState(pickable = Pickable(pickableId = 2), market = ActiveMarket(isPaused = true)),
            3 to PickSelectionState(pickable = Pickable(pickableId = 3)),
        )
        // The reducer comes from StoreFactory as in the app, and the single middleware hands each
        // action to pickSlip and then to next. The cast to Store<Any> only fits pickSlip's
        // signature; generics are erased, so it cannot fail at run time.
        @Suppress("UNCHECKED_CAST")
        val store = createStore(
            StoreFactory().create(),
            PickExperienceState(lineupState2 = LineupState2(selections = picks)),
            applyMiddleware(listOf(createMiddleware { s, next, action: Action -> pickSlip(s as Store<Any>, next, action); next(action) })),
        )

        // Invoking the retry object runs the out-player sheet's button action against this store.
        @Suppress("UNCHECKED_CAST")
        PlayerLimitEntryFailedRetry(store as Store<Any>)()

        assertEquals(setOf(3), store.state.lineupState2.selections.keys)
    }

    @Test
    fun `as the slip opens, a pick whose line moved takes the new line and one whose market is gone is marked unavailable`() {
        val store = storeWithTwoPicks()
        val market = store.state.lineupState2.selections.getValue(9001).market
        // A markets update as the pick group's Pusher channel brings it: 9001's line moves up, 9002 has no market left.
        store.dispatch(HomeLoadAction(activeMarkets = mapOf(9001 to listOf(market.copy(targetValue = market.targetValue + 2)), 9002 to emptyList())))

        // Opening the review applies the market changes to the slip. A target of 20.5 would now
        // read 22.5 with the INCREASE marker, and 9002, left with no market, becomes unavailable.
        store.dispatch(PickSlipReviewViewed)

        val moved = store.state.lineupState2.selections.getValue(9001).market
        // A delta of 0.0 asks for exact equality of the doubles.
        assertEquals(market.targetValue + 2, moved.targetValue, 0.0)
        assertEquals(TargetValueChange.INCREASE.id, moved.targetValueChangeId)
        assertEquals(setOf(9001), store.state.pickSlip.projectionChanged.keys)
        assertEquals(setOf(9002), store.state.pickSlip.unavailablePickableIds)
        assertEquals(LineupSummaryValidity.PICK_UNAVAILABLE_INVALID, store.state.lineupState2.lineupSummaryValidities.first())
    }

    /** The home loaded from the back end, with More taken on the first market of two players. */
    private fun storeWithTwoPicks(vararg pickableIds: Int = intArrayOf(9001, 9002)): Store<PickExperienceState> {
        // An entry waits for the pick slip's location check: a signed-in user with the location allowed.
        EntryLocationCheck.signInWithLocation()
        // The activity is built after signing in with the location allowed, so the slip's location
        // check sees that user. setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val store = ViewModelProvider(activity)[PickExperienceViewModel::class.java].store
        store.dispatch(LoadPickExperienceAction)
        awaitState(store) { it.pickSelection.pickables.isNotEmpty() }
        // Each id takes its pickable's first market, that market's first active selection and the
        // first market category. getValue throws for an id the board lacks.
        pickableIds.forEach { id ->
            val board = store.state.pickSelection
            val pickable = board.pickables.getValue(id)
            val market = board.activeMarkets.getValue(id).first()
            store.dispatch(
                PickableSelectionClicked(pickable, market, board.marketCategories.values.first(), market.activeSelections.first()),
            )
        }
        // Guards the helper's contract of exactly two distinct picks, so callers must pass two ids
        // that the board holds.
        assertEquals(2, store.state.lineupState2.selections.size)
        return store
    }

    private fun proposeTen(store: Store<PickExperienceState>) {
        // Returns only once the contest breakdown has arrived, so entry can read its contests.
        store.dispatch(PickSlipQueryAction(101, BigDecimal.TEN, pickableIds = selectionIds(store).toList()))
        awaitState(store) { it.pickSlip.submitStatus == SubmitStatus.CONTEST_BREAKDOWN }
    }

    private fun entry(store: Store<PickExperienceState>, amount: BigDecimal): PickSlipEntryAction {
        val pickSlip = store.state.pickSlip
        // Every contest the proposal returned is entered, each named by its key.
        return PickSlipEntryAction(101, pickSlip.contestGroupId, amount, pickSlip.contests.keys.map { ContestEntry(id = it) }, selectionIds(store))
    }

    /**
     * These are selection ids, not pickable ids: the slip's actions name picks by
     * pickableMarketSelectionId.
     */
    private fun selectionIds(store: Store<PickExperienceState>) =
        store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }.toSet()

    private fun awaitState(store: Store<PickExperienceState>, condition: (PickExperienceState) -> Boolean) {
        // Ten seconds at about 50 ms a round allows roughly 200 rounds. A condition already true
        // on entry returns without running any round.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(store.state) && System.currentTimeMillis() < deadline) {
            // Each round calls EntryLocationCheck.locateDevice, runs what is queued on
            // Robolectric's main looper, then sleeps so work on other threads can advance.
            EntryLocationCheck.locateDevice()
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // On timeout this fails with the pick slip state in the message, which shows the status
        // reached instead.
        assertTrue("state not reached: ${store.state.pickSlip}", condition(store.state))
    }
}
