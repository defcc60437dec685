package com.jalvolia.minotia.network.services

import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.jalvolia.minotia.model.api.EntryDetailsResponse
import com.jalvolia.minotia.model.api.MainDraftGroupResponse
import com.jalvolia.minotia.model.api.PlayerPicksByDraftGroupResponseV3
import com.jalvolia.minotia.model.api.SportLeagueDraftGroupsResponse
import com.minotia.model.ApiResponse
import com.minotia.model.DraftableIdToLineupPlayerDetailResponse

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/*
 *  This should host common endpoints between Pick Experiences.
 * */
interface PickExperienceService {
    /**
     * Retrieves player picks
     *
     * @param draftGroupId draft group for the selected pick experience
     *
     */
    @GET("pick6/v3/playerpicks/{draftGroupId}")
    suspend fun getPickPlayersV3(
        @Path("draftGroupId") draftGroupId: Int,
        @Query("includeOnlySwappablePicks") includeOnlySwappablePicks: Boolean
    ): NetworkResult<PlayerPicksByDraftGroupResponseV3>


    /**
     * Retrieves draft groups for the selected sport / league key
     *
     * @param sportLeagueKey sportLeagueKey
     *
     * **/
    @GET("pick6/v2/draftgroups/{sportLeagueKey}")
    suspend fun getDraftGroupsBySportLeagueKeyV2(
        @Path("sportLeagueKey") sportLeagueKey: String
    ): NetworkResult<SportLeagueDraftGroupsResponse>


    /**
     * Retrieves lineup player details for the given draftable ids
     *
     * @param draftGroupId: id of the draft group the draftables belong to
     *
     * **/
    @POST("pick6/v1/players/lineup")
    suspend fun getLineupPlayerDetailsByDraftableIdsCommand(
        @Query("draftGroupId") draftGroupId: Int,
        @Query("DraftableIds") firstPlayers: java.util.HashSet<Int>
    ): NetworkResultWithError<DraftableIdToLineupPlayerDetailResponse, ApiResponse>

    /**
     * Loads entry details for one draft group; the id is placed in the path, so it must be a real
     * draft group id.
     */
    @GET("pick6/v1/entrydetails/{draftGroupId}")
    suspend fun getEntryDetails(@Path("draftGroupId") draftGroupId: Int): NetworkResult<EntryDetailsResponse>

    /**
     * Retrieves the main draft groups
     *
     * @param draftGroupId: optional
     * @param gameTypeId: optional
     *
     * **/
    @GET("pick6/v2/draftgroups/main")
    suspend fun getMainDraftGroupsV2(
        @Query("draftGroupId") draftGroupId: Int?,
        @Query("gameTypeId") gameTypeId: Int?,
        @Query("showLive") showLive: Boolean
    ): NetworkResult<MainDraftGroupResponse>
}
