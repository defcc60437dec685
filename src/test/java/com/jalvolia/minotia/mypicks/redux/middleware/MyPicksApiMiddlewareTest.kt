/*
 * Runs createMyPicksApiMiddleware in a real store whose reducer records every action it gets, and
 * checks which actions follow each service answer. Every service is built on a Proxy whose methods
 * all throw and overrides only the calls a test expects, so any other call fails the test. The
 * unconfined dispatcher runs the middleware's coroutines on the calling thread, and the fakes
 * never suspend, so reducedActions can return the full list right after dispatch.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.searchable.UserSearchableLineupsResponse
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.LineupsLoadedAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.ContestsAction
import com.jalvolia.minotia.mypicks.redux.actions.ContestsLoadedAction
import com.minotia.model.pickslip.ContestResponse
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowErrorAction
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingContestBreakdownAction
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import com.minotia.api.MinoTiaEntryService
import com.minotia.model.ApiResponse
import com.minotia.model.UpcomingContestBreakdownResponse
import com.minotia.model.UpcomingContestEntryDetails
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/** A service whose every call fails. */
private fun unanswered(): MinoTiaEntryService = Proxy.newProxyInstance(
    MinoTiaEntryService::class.java.classLoader,
    arrayOf(MinoTiaEntryService::class.java),
    InvocationHandler { _, method, _ -> error("unexpected ${method.name}") },
) as MinoTiaEntryService

class MyPicksApiMiddlewareTest {

    /** A service that answers only the upcoming breakdown, with [result], and the contests it names (none known). */
    private class FakeService(
        val result: NetworkResultWithError<UpcomingContestBreakdownResponse, ApiResponse>,
    ) : MinoTiaEntryService by unanswered() {
        /**
         * Records each key the breakdown was asked for, in call order.
         */
        val asked = mutableListOf<String>()
        /**
         * Gives back the same result on every call and notes the key each time.
         */
        override suspend fun getUpcomingContestBreakdown(userLineupKey: String) = result.also { asked += userLineupKey }
        /**
         * Answers with an empty ContestResponse, which the middleware turns into
         * ContestsLoadedAction().
         */
        override suspend fun getContests(contestKeys: Set<String>): NetworkResultWithError<ContestResponse, ApiResponse> =
            NetworkResultWithError.Success(ContestResponse())
    }

    /**
     * The reducer records each action and returns the state unchanged. seen therefore lists the
     * actions in the order they reached the reducer, starting with the dispatched one.
     */
    private fun reducedActions(service: MinoTiaEntryService, action: Action): List<Action> {
        val seen = mutableListOf<Action>()
        val store = createStore<Any>(
            { s, a -> seen += a; s }, MyPicksState(),
            applyMiddleware(listOf<(Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit>(
                createMyPicksApiMiddleware(service, CoroutineScope(Dispatchers.Unconfined)),
            )),
        )
        store.dispatch(action)
        return seen
    }

    @Test
    fun upcomingBreakdownLoadsFromTheEntryService() {
        val details = listOf(UpcomingContestEntryDetails(contestKey = "c-1", amountEntered = 10.0))
        val service = FakeService(NetworkResultWithError.Success(UpcomingContestBreakdownResponse(details, false, "Locked")))
        val load = LoadUpcomingContestBreakdownAction("c-1")

        assertEquals(
            // The loaded breakdown then asks for its contests (the lineup's total contests list).
            listOf(load, UpcomingContestBreakdownAction(details, false, "Locked"), ContestsAction(listOf("c-1")), ContestsLoadedAction()),
            reducedActions(service, load),
        )
        assertEquals(listOf("c-1"), service.asked)
    }

    @Test
    fun anUnknownErrorCodeShowsTheGenericErrorAndReportsTheCode() {
        // An HTTP 503 with an empty ApiResponse has no code the middleware knows.
        val service = FakeService(NetworkResultWithError.HttpError(ApiResponse(), 503))
        // drop(1) removes the dispatched load, leaving the middleware's own actions: first the
        // generic ShowErrorAction(400, "Unknown"), then a breakdown action whose error carries
        // "Error code 503".
        val seen = reducedActions(service, LoadUpcomingContestBreakdownAction("c-1")).drop(1)

        assertEquals(ShowErrorAction(400, "Unknown"), seen[0])
        assertEquals("Error code 503", (seen[1] as UpcomingContestBreakdownAction).error?.message)
    }

    @Test
    fun aFailedLineupsLoadEndsWithItsErrorAndAsksForNoLineupsByKey() {
        val service = object : MinoTiaEntryService by unanswered() {
            override suspend fun getSearchableUserLineups(lineupStatus: String):
                NetworkResultWithError<UserSearchableLineupsResponse, ApiResponse> = NetworkResultWithError.HttpError(ApiResponse(), 500)
        }
        // drop(1) removes the dispatched load. The lineups call answers HTTP 500.
        val seen = reducedActions(service, UpcomingLoadAction(false, MyPicksTab.UPCOMING) {}).drop(1)

        // single() fails the test if the middleware dispatched anything besides this one failure,
        // such as a follow-up fetch by key.
        val failed = seen.single() as LineupsLoadedAction
        assertEquals("Http Error when fetching UPCOMING Lineups", failed.error?.message)
        // The load was dispatched with false, yet the failure carries isLoadingDueToPullToRefresh
        // true, a null tab and the tab name inside its message.
        assertEquals(true, failed.isLoadingDueToPullToRefresh)
        assertEquals(null, failed.tab)
    }
}
