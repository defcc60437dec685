package com.jalvolia.minotia.pickexperience.network.services

import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.minotia.pickexperience.model.api.pick6.EntryDetailsResponse
import com.jalvolia.minotia.pickexperience.model.api.activemarkets.ActivePickableMarketsByPickableIdsResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.MainPickGroupsAndSportLeaguesResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickCardsByPickGroupResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickGroupsBySportLeagueResponse
import com.jalvolia.minotia.pickexperience.model.api.pick6.PickablesByPickGroupResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call suspends and wraps its response in NetworkResult instead of throwing on a failed
 * request.
 */
interface PickExperienceService {

    /**
     * Provides all of the current basic information to the main page.
     */
    @GET("pick6/v1/pickgroups/main")
    suspend fun getMainPickGroupsAndSportLeagues(
            @Query("pickGroupId") pickGroupId: Int?,
            @Query("gameTypeId") gameTypeId: Int?,
            @Query("showLive") getAll: Boolean
    ): NetworkResult<MainPickGroupsAndSportLeaguesResponse>

    /**
     * Returns the pick cards for one pick group; the id is put into the path, not the query.
     */
    @GET("pick6/v1/pickgroups/{pickGroupId}/pickcards")
    suspend fun getPickableCards(
            @Path("pickGroupId") pickGroupId: Int
    ): NetworkResult<PickCardsByPickGroupResponse>

    /**
     * Provides the pickables for a given pick group ID that the picks can map to
     */
    @GET("pick6/v1/pickgroups/{pickGroupId}/pickables")
    suspend fun getPickables(
            @Path("pickGroupId") pickGroupId: Int
    ): NetworkResult<PickablesByPickGroupResponse>

    /**
     * The path segment is named pickGroupId, so entry details are looked up by pick group.
     */
    @GET("pick6/v1/entrydetails/{pickGroupId}")
    suspend fun getEntryDetails(
            @Path("pickGroupId") pickGroupId: Int
    ): NetworkResult<EntryDetailsResponse>

    /**
     * Shares the pick6/v1/pickgroups/ prefix with the routes above; a league key such as "main"
     * would collide with the main-page route.
     */
    @GET("pick6/v1/pickgroups/{sportLeagueKey}")
    suspend fun getPickGroupsBySportLeague(
            @Path("sportLeagueKey") sportLeagueKey: String
    ): NetworkResult<PickGroupsBySportLeagueResponse>

    /**
     * The active markets of the pickables of a pick group (the lobby's markets, later kept up to
     * date over Pusher).
     */
    @GET("pick6/v1/pickgroups/{pickGroupId}/markets")
    suspend fun getPickableMarkets(
            @Path("pickGroupId") pickGroupId: Int
    ): NetworkResult<ActivePickableMarketsByPickableIdsResponse>
}
