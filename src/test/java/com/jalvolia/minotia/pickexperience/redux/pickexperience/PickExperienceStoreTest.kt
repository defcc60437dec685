package com.jalvolia.minotia.pickexperience.redux.pickexperience

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pickable.PickableEntity
import com.jalvolia.minotia.common.model.pickgroup.PickGroup
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActivePickable
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.jalvolia.minotia.pickexperience.model.api.activemarkets.ActivePickableMarketsByPickableIdsResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.EntryDetailsResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.MainPickGroupsAndSportLeaguesResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickCardsByPickGroupResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickGroupsBySportLeagueResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickablesByPickGroupResponse
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.pickexperience.network.services.PickExperienceService
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearSearchAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CxOutageRequestAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.CxOutageBannerMiddlewareFunction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.RemoveSelectionsAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetFilterAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SearchAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.MiddlewareCollection
import com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers.StoreFactory
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.minotia.api.MinoTiaEntryService
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.api.staticfiles.S3Service
import com.minotia.model.frc.CxOutageConfig
import kotlinx.coroutines.flow.MutableStateFlow
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import com.minotia.model.GameSet
import com.minotia.model.League
import com.minotia.model.SportLeague
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pick experience store as the view model builds it (StoreFactory's reducer, the
 * MiddlewareCollection over the repository), with a fake PickExperienceService. Robolectric for
 * the error log of a failed load and the remote config.
 */
@RunWith(RobolectricTestRunner::class)
class PickExperienceStoreTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun `the lobby load brings the leagues, pick groups and pickables with their markets`() {
        val state = loadedStore(FakeService()).state

        assertEquals(setOf("NBA_KEY"), state.gameSelection.sportButtons.keys)
        assertEquals(setOf(7), state.gameSelector.competitionButtons.keys)
        // The pickable without an active market is not shown.
        assertEquals(setOf(1, 2, 3), state.pickSelection.pickables.keys)
        assertEquals(listOf(1, 2, 3), state.pickSelection.filteredPickables)
        assertEquals(10, state.pickSelection.activeMarkets.getValue(1).single().pickableMarketId)
        assertEquals(Pair(2, 6), state.lineupState2.minMaxLineupSize)
    }

    @Test
    fun `a More pick lands in the pick slip and tapping it again takes it out`() {
        val store = loadedStore(FakeService())
        val more = PickableSelectionClicked(PICKABLE_1, MARKET_1, CATEGORY, MORE)

        store.dispatch(more)
        assertEquals(MORE, store.state.lineupState2.selections.getValue(1).selection)
        assertEquals(PlayerSelectionStatus.SELECTED, store.state.lineupState.selectionStatuses[1])

        store.dispatch(more)
        assertTrue(store.state.lineupState2.selections.isEmpty())
        assertEquals(PlayerSelectionStatus.NOT_SELECTED, store.state.lineupState.selectionStatuses[1])
    }

    @Test
    fun `tapping Less on a More pick switches the side and keeps the pick`() {
        val store = loadedStore(FakeService())

        store.dispatch(PickableSelectionClicked(PICKABLE_1, MARKET_1, CATEGORY, MORE))
        store.dispatch(PickableSelectionClicked(PICKABLE_1, MARKET_1, CATEGORY, LESS, previousSelection = MORE))

        assertEquals(LESS, store.state.lineupState2.selections.getValue(1).selection)
    }

    @Test
    fun `search shows the pickables of the player found and clearing it drops the term`() {
        val store = loadedStore(FakeService())

        store.dispatch(SearchAction("Player Two", 202))
        assertEquals(listOf(2), store.state.lineup.pickableIds)
        assertEquals("Player Two", store.state.searchTerm)

        store.dispatch(ClearSearchAction)
        assertEquals(null, store.state.searchTerm)
    }

    @Test
    fun `choosing another pick group loads its pickables and empties the pick slip`() {
        val store = loadedStore(FakeService())
        store.dispatch(PickableSelectionClicked(PICKABLE_1, MARKET_1, CATEGORY, MORE))

        store.dispatch(ResetFilterAction(true, 8))
        runBlocking { withTimeout(10_000) { store.stateFlow.first { it.pickSelection.pickables.keys == setOf(3) } } }

        assertTrue(store.state.lineup.chosenPickables.isEmpty())
        assertEquals(setOf(3), store.state.lineupState.pickables.keys)
    }

    @Test
    fun `choosing a league pill loads the main pick group of that league`() {
        val store = loadedStore(FakeService())

        store.dispatch(ClearLineupAction("NFL_KEY"))
        runBlocking { withTimeout(10_000) { store.stateFlow.first { it.pickSelection.pickables.keys == setOf(3) } } }

        assertEquals(setOf(9), store.state.gameSelector.competitionButtons.keys)
    }

    @Test
    fun `a full pick slip takes no further pick`() {
        val store = loadedStore(FakeService(pickCounts = listOf(2)))

        store.dispatch(PickableSelectionClicked(PICKABLE_1, MARKET_1, CATEGORY, MORE))
        store.dispatch(PickableSelectionClicked(PICKABLE_2, MARKET_2, CATEGORY, MORE))
        store.dispatch(PickableSelectionClicked(PICKABLE_3, MARKET_3, CATEGORY, MORE))

        assertEquals(setOf(1, 2), store.state.lineupState2.selections.keys)
        assertTrue(store.state.lineupState2.canSubmitBets)
    }

    @Test
    fun `taking a pick out leaves a paused pick beside it unavailable`() {
        val store = loadedStore(FakeService())
        val otherSide = ActiveSelection(pickableMarketSelectionId = 200, statLinePropositionId = 1)

        store.dispatch(PickableSelectionClicked(PICKABLE_1, MARKET_1.copy(isPaused = true), CATEGORY, MORE))
        store.dispatch(PickableSelectionClicked(PICKABLE_2, MARKET_2.copy(activeSelections = listOf(otherSide)), CATEGORY, otherSide))
        store.dispatch(RemoveSelectionsAction(listOf(200)))

        assertEquals(ValidPickableStatus.PICK_UNAVAILABLE_INVALID, store.state.lineupState2.selections.getValue(1).validity)
    }

    @Test
    fun `a failed reload drops the leagues and pick groups`() {
        val service = FakeService()
        val store = loadedStore(service)

        service.mainFails = true
        store.dispatch(LoadPickExperienceAction)
        runBlocking { withTimeout(10_000) { store.stateFlow.first { it.isLoaded == false } } }

        assertTrue(store.state.gameSelection.sportButtons.isEmpty())
        assertTrue(store.state.gameSelector.competitionButtons.isEmpty())
    }

    @Test
    fun `the outage banner shows the enabled messages of the user's site experience`() {
        val feed = listOf(
            CxOutageData(listOf("US-NJ"), true, "web", "BANNER", "Contests are delayed"),
            CxOutageData(listOf("US-NJ"), false, "web", "BANNER", "Old outage"),
            CxOutageData(listOf("US-NY"), true, "web", "BANNER", "Elsewhere"),
        )
        val cxOutage = CxOutageBannerMiddlewareFunction(
            scope, Dispatchers.IO, FakeS3Service(feed), { "US-NJ" }, { CxOutageConfig("https://s3.localhost/outages.json") },
        )
        val store = createStore(
            StoreFactory().create(),
            PickExperienceState(),
            applyMiddleware(listOf(createMiddleware { store, next, action: Action -> cxOutage(store as Store<Any>, next, action) })),
        )

        store.dispatch(CxOutageRequestAction)
        runBlocking { withTimeout(10_000) { store.stateFlow.first { it.cxOutageBanner.outageInfo != null } } }

        assertEquals(listOf("Contests are delayed"), store.state.cxOutageBanner.outageInfo?.map { it.nativeMessage })
    }

    private fun middlewareCollection(service: PickExperienceService) = MiddlewareCollection(
        PickExperienceRepository(service),
        FakeS3Service(emptyList()),
        object : SiteExperienceProvider {
            override val siteExperience = "US-NJ"
            override fun isCaPsx() = false
            override fun getSiteExpFlow() = MutableStateFlow(siteExperience)
        },
        FrcFeatureFlagManager(FRCFeatureFlagSystem(AppConfigSystem(ApplicationProvider.getApplicationContext()))),
        // These tests ask for no remaining plays.
        java.lang.reflect.Proxy.newProxyInstance(MinoTiaEntryService::class.java.classLoader, arrayOf(MinoTiaEntryService::class.java)) { _, _, _ ->
            error("not used")
        } as MinoTiaEntryService,
        com.jalvolia.minotia.common.pusher.PubSubPusherClient(),
    )

    private class FakeS3Service(private val feed: List<CxOutageData>) : S3Service {
        override suspend fun getJson(url: String): NetworkResult<List<CxOutageData>> = NetworkResultWithError.Success(feed)
    }

    private fun loadedStore(service: PickExperienceService): Store<PickExperienceState> {
        val store = createStore(
            StoreFactory().create(),
            PickExperienceState(),
            applyMiddleware(middlewareCollection(service).collect(scope)),
        )
        store.dispatch(LoadPickExperienceAction)
        runBlocking {
            withTimeout(10_000) {
                store.stateFlow.first {
                    it.pickSelection.pickables.isNotEmpty() && it.lineupState2.minMaxLineupSize.second != 0
                }
            }
        }
        return store
    }

    private class FakeService(private val pickCounts: List<Int> = listOf(2, 3, 4, 5, 6)) : PickExperienceService {
        var mainFails = false

        override suspend fun getMainPickGroupsAndSportLeagues(pickGroupId: Int?, gameTypeId: Int?, getAll: Boolean) =
            if (mainFails) NetworkResultWithError.HttpError(null, 500) else ok(
                MainPickGroupsAndSportLeaguesResponse(
                    mainSportLeagueKey = "NBA_KEY",
                    mainPickGroupId = 7,
                    sportLeagues = listOf(
                        SportLeague(sportId = 4, league = League(leagueId = 4, leagueAbbreviation = "NBA"), sportLeagueKey = "NBA_KEY", sortOrder = 1),
                    ),
                    pickGroups = listOf(PickGroup(pickGroupId = 7, gameSet = GameSet())),
                ),
            )

        override suspend fun getPickableCards(pickGroupId: Int): NetworkResult<PickCardsByPickGroupResponse> = error("not used")

        override suspend fun getPickables(pickGroupId: Int) = ok(
            PickablesByPickGroupResponse(
                pickables = if (pickGroupId != 7) listOf(PICKABLE_3) else listOf(PICKABLE_1, PICKABLE_2, PICKABLE_3, Pickable(pickableId = 4, marketCategoryId = 5)),
                marketCategories = listOf(CATEGORY),
            ),
        )

        override suspend fun getEntryDetails(pickGroupId: Int) =
            ok(EntryDetailsResponse(pickSetSizesWithAvailableContests = pickCounts))

        override suspend fun getPickGroupsBySportLeague(sportLeagueKey: String) =
            ok(PickGroupsBySportLeagueResponse(mainPickGroupId = 9, pickGroups = listOf(PickGroup(pickGroupId = 9, gameSet = GameSet()))))

        override suspend fun getPickableMarkets(pickGroupId: Int) = ok(
            ActivePickableMarketsByPickableIdsResponse(
                listOf(ActivePickable(1, listOf(MARKET_1)), ActivePickable(2, listOf(MARKET_2)), ActivePickable(3, listOf(MARKET_3))),
            ),
        )

        private fun <T> ok(body: T): NetworkResult<T> = NetworkResultWithError.Success(body)
    }

    private companion object {
        val CATEGORY = MarketCategory(marketCategoryId = 5, marketName = "Points")
        val MORE = ActiveSelection(pickableMarketSelectionId = 100, statLinePropositionId = 1)
        val LESS = ActiveSelection(pickableMarketSelectionId = 101, statLinePropositionId = 2)
        val MARKET_1 = ActiveMarket(pickableMarketId = 10, activeSelections = listOf(MORE, LESS))
        val MARKET_2 = ActiveMarket(pickableMarketId = 20, activeSelections = listOf(MORE))
        val MARKET_3 = ActiveMarket(pickableMarketId = 30, activeSelections = listOf(MORE))
        val PICKABLE_1 = Pickable(pickableId = 1, marketCategoryId = 5, pickableEntities = listOf(PickableEntity(dkId = 201, displayName = "Player One")))
        val PICKABLE_2 = Pickable(pickableId = 2, marketCategoryId = 5, pickableEntities = listOf(PickableEntity(dkId = 202, displayName = "Player Two")))
        val PICKABLE_3 = Pickable(pickableId = 3, marketCategoryId = 5, pickableEntities = listOf(PickableEntity(dkId = 203, displayName = "Player Three")))
    }
}
