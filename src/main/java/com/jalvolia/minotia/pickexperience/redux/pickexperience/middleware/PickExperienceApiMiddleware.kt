/*
 * Loads pick-experience data through PickExperienceRepository and turns each response into store
 * actions. getMainPickGroups and getPickGroupsBySportLeagueKey fetch pick groups and pass them to
 * dispatchPickGroups. They then call getPickables, which fetches the pickables for one group and
 * hands them to getPickableMarkets. getPickableMarkets fetches that group's markets, dispatches
 * filter pills and home data, and may start a pusher collection in the given scope. Every fetch
 * checks success, errorCode() and error() in separate if statements; on error it dispatches error
 * actions and logs through logError. createPickExperienceApiMiddleware forwards its arguments to
 * createPickExperienceApiMiddlewareHandler and wraps the result with createMiddleware.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.minotia.model.Competition
import com.minotia.model.GameTypeSummary
import com.minotia.model.SportLeagueType
import com.jalvolia.minotia.common.model.pickgroup.PickGroup
import com.jalvolia.minotia.common.model.pusher.ActivePickGroupMarkets
import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.minotia.pickexperience.model.api.activemarkets.ActivePickableMarketsByPickableIdsResponse as ActivePickableMarketsByPickGroupResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.MainPickGroupsAndSportLeaguesResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickGroupsBySportLeagueResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickablesByPickGroupResponse
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware

import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo
import com.jalvolia.minotia.pickexperience.redux.pickexperience.FilterPill
import com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import kotlinx.coroutines.CoroutineScope as MiddlewareScope
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.FiltersLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.GamesLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LeaguePillToggledAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LiveContestEntriesAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadError
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickGroupToggleAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SportLeagueToggleAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SportsLoadedAction

/**
 * The message is a format string and queryName fills its %s, so "Failure from %s." with
 * "PickablesByPickGroupQuery" logs "Failure from PickablesByPickGroupQuery." under the
 * PickExperienceApi tag.
 */
val logError: (String, String) -> Unit = { message, queryName ->
    Log.e("PickExperienceApi", message.format(queryName))
}

/**
 * The scope and pusher may be null; both are forwarded unchanged to the handler, together with the
 * dispatcher and repository.
 */
fun createPickExperienceApiMiddleware(scope : MiddlewareScope?, pusher : PusherClient?, ioDispatcher: CoroutineContext, repository : PickExperienceRepository) = createMiddleware<Any>(
    createPickExperienceApiMiddlewareHandler(scope, pusher, ioDispatcher, repository))

/**
 * Fetches the main pick groups and sport leagues. It dispatches the sport pills, then the pick
 * groups, then waits for the pickables and markets of the chosen group, with pusher subscription
 * turned off.
 */
suspend fun getMainPickGroups(store : Store<Any>,
                              repository : PickExperienceRepository,
                              pusher : PusherClient?,
                              actualPickGroupId : Int?,
                              isForeground: Boolean,
                              scope : CoroutineScope,
                              ioDispatcher: CoroutineContext)
{
    val response = repository.getMainPickGroupsAndSportLeagues(actualPickGroupId, isForeground)

    // Success, errorCode() and error() are each checked in their own if, not with else, so each
    // outcome dispatches its own actions.
    if(response.isSuccessful){
        val mainPickGroupsAndSportLeaguesResponse = response.body() as MainPickGroupsAndSportLeaguesResponse

        // Keyed by sportLeagueKey; if two leagues share a key, associateByTo keeps the later one.
        val sportLeaguesMap = mainPickGroupsAndSportLeaguesResponse.sportLeagues.associateByTo(mutableMapOf(), {it.sportLeagueKey})

        // Pill status: sortOrder 1 gives ACTIVE. Otherwise an active season or available picks
        // give INACTIVE, and anything else gives DISABLED. For example, sortOrder 3 with the
        // season inactive but picks available gives INACTIVE.
        val displaySportLeagues = mainPickGroupsAndSportLeaguesResponse.sportLeagues.map {
            LeaguePill(it.league.leagueAbbreviation,
                       it.sportId,
                       if (it.sortOrder == 1) {
                           PillStatus.ACTIVE
                       } else if (it.isSeasonActive || it.hasPicksAvailable) {
                           PillStatus.INACTIVE
                       } else {
                           PillStatus.DISABLED
                       },
                       it.sportLeagueKey,
                       it.league.logoAssetUrl ?: "",
                       SportLeagueType.fromId(it.league.leagueId).iconId,
                       it.hasPicksAvailable)}

        // Sport pills and the league map are dispatched before the pick groups and the pickables
        // request below.
        store.dispatcher(SportsLoadedAction(sportPills = displaySportLeagues,
                                            currentSportLeague = sportLeaguesMap,
                                            activeSportLeagueKey = mainPickGroupsAndSportLeaguesResponse.mainPickGroupId))

        // The pill matching mainPickGroupId is marked ACTIVE here, even when the caller passed a
        // different actualPickGroupId.
        dispatchPickGroups(store,
                           mainPickGroupsAndSportLeaguesResponse.pickGroups,
                           mainPickGroupsAndSportLeaguesResponse.competitions,
                           mainPickGroupsAndSportLeaguesResponse.mainPickGroupId,
                           mainPickGroupsAndSportLeaguesResponse.gameTypeSummaryById)

        // A caller-supplied id wins over the main one. For example, null with a main id of 42
        // loads group 42; 0 is passed through and stopped by the guard in getPickables.
        val pickGroupId = actualPickGroupId ?: mainPickGroupsAndSportLeaguesResponse.mainPickGroupId

        getPickables(store, repository, pusher, pickGroupId, scope, ioDispatcher, false)
    }
    // Any HTTP error code gets the same fixed message for both the sports and the games state,
    // whatever the code is.
    if(response.errorCode() != null){
        store.dispatcher(SportsLoadedAction(error = IllegalArgumentException("Missing a pickGroup ID argument.")))
        store.dispatcher(GamesLoadedAction(error = IllegalArgumentException("Missing a pickGroup ID argument.")))
        logError("Error from %s: Missing a pickGroup ID argument.", "MainPickGroupsAndSportLeaguesQuery")
    }
    // A transport failure also clears the sports and games loads with an error.
    if(response.error() != null){
        store.dispatcher(SportsLoadedAction(error = IllegalArgumentException("Network call failure.")))
        store.dispatcher(GamesLoadedAction(error = IllegalArgumentException("Network call failure.")))
        logError("Failure from %s.", "MainPickGroupsAndSportLeaguesQuery")
    }
}

/**
 * Fetches the pick groups for one sport league and loads the pickables for the requested group or
 * the main one. It then dispatches the optional live-entries key, the pills and the league toggle.
 * isForegroundCall also controls the pusher subscription.
 */
suspend fun getPickGroupsBySportLeagueKey(store : Store<Any>,
                                          repository : PickExperienceRepository,
                                          pusher : PusherClient?,
                                          sportLeagueKey : String?,
                                          pickGroupId : Int?,
                                          liveContestEntriesKey : String?,
                                          sportPills: List<LeaguePill>?,
                                          scope: CoroutineScope,
                                          ioDispatcher : CoroutineContext,
                                          isForegroundCall: Boolean)
{
    val response = repository.getPickGroupsBySportLeagueKey(sportLeagueKey)

    if (response.isSuccessful) {
        val pickGroupsBySportLeagueResponse = response.body() as PickGroupsBySportLeagueResponse
        //Without a pick group there is nothing to load
        if(pickGroupsBySportLeagueResponse.mainPickGroupId == 0 || pickGroupId == 0){
            // An explicit pickGroupId of 0 and a main id of 0 both end the load here, with no
            // pickables request. A null pickGroupId does not trigger this branch.
            store.dispatcher(HomeLoadAction(error = LoadError("Missing main pickGroup ID argument."), isMainPickGroup = true))
            store.dispatcher(FiltersLoadedAction(error = IllegalArgumentException("Missing main pickGroup ID argument.")))
        }
        else {
            // The ACTIVE pill is the requested group, or the main group when none was requested.
            dispatchPickGroups(store,
                               pickGroupsBySportLeagueResponse.pickGroups,
                               pickGroupsBySportLeagueResponse.competitions,
                               pickGroupId ?: pickGroupsBySportLeagueResponse.mainPickGroupId, pickGroupsBySportLeagueResponse.gameTypeSummaryById)

            val actualPickGroupId = pickGroupId ?: pickGroupsBySportLeagueResponse.mainPickGroupId
            // getPickables suspends until the pickables and markets requests finish, so the
            // actions below are dispatched after the home data. The pusher collection does not
            // hold them back, because it runs in its own coroutine.
            getPickables(store, repository, pusher, actualPickGroupId, scope, ioDispatcher, isForegroundCall)

            // The live-entries key is only dispatched when the caller supplied one.
            if (liveContestEntriesKey != null) {
                store.dispatcher(LiveContestEntriesAction(liveContestEntriesKey))
            }

            if (sportPills != null) {
                // The caller's pill list is re-dispatched as given, so the pill selection survives
                // the reload.
                store.dispatcher(LeaguePillToggledAction(sportPills))
            }

            // Sent last; the key may be null, matching what was passed to the repository.
            store.dispatcher(SportLeagueToggleAction(sportLeagueKey))
        }
    }
    // An HTTP error code sets the home and filter states to error with a fixed message.
    if(response.errorCode() != null){
        store.dispatcher(HomeLoadAction(error = LoadError("Missing a pickGroup ID argument.")))
        store.dispatcher(FiltersLoadedAction(error = IllegalArgumentException("Missing a pickGroup ID argument.")))
        logError("Error from %s: Missing a pickGroup ID argument.", "PickGroupBySportLeagueQuery")
    }
    // A transport failure is reported to the home and filter states and then logged.
    if(response.error() != null){
        store.dispatcher(HomeLoadAction(error = LoadError("Network call failure.")))
        store.dispatcher(FiltersLoadedAction(error = IllegalArgumentException("Network call failure.")))
        logError("Failure from %s.", "PickGroupBySportLeagueQuery")
    }
}

/**
 * This function gets the pickable markets for the selected pickGroup and add them to state.
 */
suspend fun getPickableMarkets(
    store: Store<Any>,
    repository: PickExperienceRepository,
    pusher: PusherClient?,
    activePickGroupId: Int,
    pickablesByPickGroupResponse: PickablesByPickGroupResponse,
    scope: CoroutineScope,
    ioDispatcher: CoroutineContext,
    isSubscribeToPusher: Boolean
){
    //load markets for selected pick group
    val marketResponse = repository.getPickableMarkets(activePickGroupId)

    // Markets are requested only for activePickGroupId, and the pickables were already fetched by
    // the caller.
    if(marketResponse.isSuccessful){
        val pickableMarketsByPickGroupResponse = marketResponse.body() as ActivePickableMarketsByPickGroupResponse

        // Marks the group's markets as loaded before the pills and home data are dispatched.
        store.dispatcher(PickGroupToggleAction(pickGroupIds = listOf(activePickGroupId), marketsLoaded = true))

        // Send category pills in order by sortOrder
        val sortedMarketCategoryDtos = pickablesByPickGroupResponse.marketCategories.sortedBy { it.sortOrder }
        // sortedBy is stable, so categories with equal sortOrder keep their response order. For
        // example, sortOrders 2, 1, 1 come out as 1, 1, 2. Every pill starts INACTIVE with
        // pillType 0, and its id is the category id as text.
        store.dispatcher(FiltersLoadedAction(marketPills = sortedMarketCategoryDtos.map { FilterPill(
            name = it.marketName,
            id = it.marketCategoryId.toString(),
            filterPillStatus = PillStatus.INACTIVE,
            pillType = 0,
            sortOrder = it.sortOrder,
            marketAbbreviation = it.marketAbbreviation
        )}.toMutableList()))

        // activeMarkets maps each pickableId to its markets; if an id repeats, the later entry
        // wins. marketCategories is passed in response order, not the sorted order used for the
        // pills.
        store.dispatcher(
            HomeLoadAction(
                pickables = pickablesByPickGroupResponse.pickables,
                marketCategories = pickablesByPickGroupResponse.marketCategories,
                activeMarkets = pickableMarketsByPickGroupResponse.activePickables.associateBy({ it.pickableId }, { it.activeMarkets }),
                currentPickGroupId = activePickGroupId,
                glossaryTerms = pickablesByPickGroupResponse.glossaryTerms,
                minPlayRequirementText = pickablesByPickGroupResponse.minimumPlayRequirementText,
                minPlayRequirementLink = pickablesByPickGroupResponse.minimumPlayRequirementLink,
                minPlayRequirementLinkTitle = pickablesByPickGroupResponse.minimumPlayRequirementLinkTitle,
                userLineupRequirementsV2 = pickablesByPickGroupResponse.userLineupRequirements,
                targetValueChangeUrlById = pickablesByPickGroupResponse.targetValueChangeUrlById,
                isMainPickGroup = true,
                reviewPicksMessage = pickablesByPickGroupResponse.reviewPicksMessage,
                isSubscribeToPusher = isSubscribeToPusher
            )
        )

        // A safe cast: if the state is not a PickExperienceState, or has no user or token, the
        // subscription uses an empty token.
        val state = store.getState() as? PickExperienceState

        //Subscribe to pusher for any future market changes
        val token = state?.user?.token ?: ""
        // One channel per pick group, e.g. group 42 gives "minotia-markets-42"; the same name is
        // used to unsubscribe.
        val marketChannelName = "minotia-markets-${activePickGroupId}"
        // With no pusher client, the initial markets are all that get loaded.
        if(pusher != null) {
            // If subscribe returns null, nothing is launched. Otherwise collection runs in a
            // coroutine on ioDispatcher, so this function returns without waiting for updates.
            pusher.subscribe(ActivePickGroupMarkets::class.java, marketChannelName, "markets-update")?.let { channel ->
                scope.launch(ioDispatcher) {
                    // Forward market updates to the state until the channel closes
                    channel.collect(token) { markets ->
                        store.dispatcher(HomeLoadAction(activeMarkets = markets.activePickables.associateBy({ it.pickableId }, { it.activeMarkets })))
                    }
                    // Runs once collect returns and uses the same channel name that was
                    // subscribed.
                    pusher.unsubscribe(marketChannelName)
                }
            }
        }
    }
    // The home error carries the HTTP code; for example, 404 becomes "Http 404". The filter error
    // message stays fixed.
    if(marketResponse.errorCode() != null){
        store.dispatcher(FiltersLoadedAction(error = IllegalArgumentException("Missing a pickGroup ID argument.")))
        store.dispatcher(HomeLoadAction(error = LoadError("Http ${marketResponse.errorCode()}")))
        logError("Error from %s: Missing a pickGroup ID argument.", "PickableMarketsByPickGroupQuery")
    }
    // A transport failure on the markets call errors both the filters and the home load.
    if(marketResponse.error() != null){
        store.dispatcher(FiltersLoadedAction(error = IllegalArgumentException("Network call failure.")))
        store.dispatcher(HomeLoadAction(error = LoadError("Network call failure.")))
        logError("Failure from %s.", "PickableMarketsByPickGroupQuery")
    }
}

/**
 * Guards against a zero id, fetches the pickables and chains into getPickableMarkets. Any market
 * loading or pusher subscription depends on this request succeeding.
 */
suspend fun getPickables(
    store: Store<Any>,
    repository: PickExperienceRepository,
    pusher: PusherClient?,
    activePickGroupId: Int,
    scope: CoroutineScope,
    ioDispatcher: CoroutineContext,
    isSubscribeToPusher: Boolean,
) {
    // A zero id dispatches only the home error and returns before any request, so no filter error
    // or log is produced.
    if(activePickGroupId == 0){
        store.dispatcher(HomeLoadAction(error = LoadError("Missing a pickGroup ID argument.")))
        return
    }

    val response = repository.getPickables(pickGroupId = activePickGroupId)
    // The pickables response body is not dispatched here; getPickableMarkets sends it inside its
    // HomeLoadAction, once the markets call succeeds.
    if(response.isSuccessful){
        val pickablesByPickGroupResponse = response.body() as PickablesByPickGroupResponse
        getPickableMarkets(store, repository, pusher, activePickGroupId, pickablesByPickGroupResponse, scope, ioDispatcher, isSubscribeToPusher)
    }
    // As in getPickableMarkets, the HTTP code goes into the home error; for example, 500 becomes
    // "Http 500".
    if(response.errorCode() != null){
        store.dispatcher(FiltersLoadedAction(error = IllegalArgumentException("Missing a pickGroup ID argument.")))
        store.dispatcher(HomeLoadAction(error = LoadError("Http ${response.errorCode()}")))
        logError("Error from %s: Missing a pickGroup ID argument.", "PickablesByPickGroupQuery")
    }
    // A transport failure errors the filters and the home load, then logs the query name.
    if(response.error() != null){
        store.dispatcher(FiltersLoadedAction(error = IllegalArgumentException("Network call failure.")))
        store.dispatcher(HomeLoadAction(error = LoadError("Network call failure.")))
        logError("Failure from %s.", "PickablesByPickGroupQuery")
    }
}

/**
 * Convert the values needed from a pickGroup object into [CompetitionInfo]
 * and dispatch the [CompetitionInfo] list,  [Competition] list, and the active pickGroup id.
 */
fun dispatchPickGroups(store : Store<Any>,
                       pickGroups: List<PickGroup>,
                       competitions: List<Competition>,
                       pickGroupId: Int,
                       gameTypeSummaryById: Map<Int, GameTypeSummary>){
    // Each group keeps only the competitions whose ids are in its gameSet. isSingleGame is true
    // only when the gameSet lists exactly one id, for example [7]. gameStyleName falls back to an
    // empty string when no summary exists for the game type. Each entry gets its own subtextDate
    // state, starting false, and the competitions list is also sent whole.
    store.dispatcher(GamesLoadedAction(competitionInfoList = pickGroups.map { pickGroup ->
        CompetitionInfo(
            id = pickGroup.pickGroupId,
            leagues = pickGroup.leagues,
            gameTypeId = pickGroup.gameTypeId,
            minStartTime = pickGroup.minStartTime,
            competitions = competitions.filter { competition ->
                pickGroup.gameSet.competitionIds.contains(competition.competitionId)
            },
            filterPillStatus = if (pickGroup.pickGroupId == pickGroupId) PillStatus.ACTIVE else PillStatus.INACTIVE,
            subtextDate = mutableStateOf(false, policy = referentialEqualityPolicy()),
            showSubText = pickGroup.contestsStartingTerm,
            leagueText = pickGroup.contestsStartingTermSuffix,
            gameStyleName = gameTypeSummaryById[pickGroup.gameTypeId]?.gameStyleName ?: "",
            isSingleGame = pickGroup.gameSet.competitionIds.size == 1,
            isPlayerPoolFinalized = pickGroup.isPlayerPoolFinalized,
            isLiveDescription = pickGroup.startTimeSuffix,
            isLateEntryEligible = pickGroup.isLateEntryEligible,
            enterByTime = pickGroup.enterByTime
        )
    }, competitions = competitions, pickGroupId = pickGroupId))
}
