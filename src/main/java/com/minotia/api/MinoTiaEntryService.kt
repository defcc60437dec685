/*
 * Declares the Retrofit endpoints for contests, pick slips, lineup edits and contest breakdowns,
 * each a suspend call returning NetworkResultWithError. Its first type argument is the success
 * body. The second is ApiResponse everywhere except the two pick slip calls. Paths have no leading
 * slash, so Retrofit resolves them against the base URL's path.
 */
package com.minotia.api

import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.minotia.model.ApiResponse
import com.minotia.model.EditUserLineupCommand
import com.minotia.model.EditUserLineupCommandV2
import com.minotia.model.LiveContestBreakdownResponse
import com.minotia.model.RecentContestBreakdownResponse
import com.jalvolia.minotia.common.model.RemainingPlayResponseV3
import com.minotia.model.UpcomingContestBreakdownResponse
import com.minotia.model.pickslip.ContestResponse
import com.jalvolia.minotia.common.lineup.LiveLineupSummaryResponse
import com.jalvolia.minotia.mypicks.model.lineups.UserLineupsByUserLineupKeysResponseV2
import com.jalvolia.minotia.mypicks.model.searchable.UserSearchableLineupsResponse
import com.jalvolia.minotia.common.model.pickslip.EnterPickSlipCommandV3
import com.jalvolia.minotia.common.model.pickslip.EnterPickSlipResponse
import com.jalvolia.minotia.common.model.pickslip.PickSlipQuery as PickSlipQueryV2
import com.jalvolia.minotia.common.model.pickslip.PickSlipResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A call's path and verb come from its annotation. Only the request body, path segment or query
 * parameter changes per call.
 */
interface MinoTiaEntryService {
    /**
     * Sends the contest filter as a JSON body. getContests reads the same path with GET, and
     * Retrofit repeats contestKeys once per set element.
     */
    @POST("pick6-entry/contests/v1/contests")
    suspend fun postContestLists(
        @Body body: ContestListRequest,
    ): NetworkResultWithError<ContestResponse, ApiResponse>

    /**
     * The failure type is also PickSlipResponse, so a rejected proposal is read with the same
     * shape as an accepted one.
     */
    @POST("pick6-entry/users/entries/v2/pickslip/proposal")
    suspend fun postPickSlipQuery(
        @Body pickSlipQuery: PickSlipQueryV2,
    ): NetworkResultWithError<PickSlipResponse, PickSlipResponse>

    /**
     * Enter contests.
     */
    @POST("pick6-entry/users/entries/v3/pickslip")
    suspend fun postEnterPickSlipCommand(@Body enterPickSlipCommand: EnterPickSlipCommandV3): NetworkResultWithError<EnterPickSlipResponse, EnterPickSlipResponse>

    /**
     * The integer draftGroupId fills the path segment, so /remainingplay/42 is requested for 42.
     */
    @GET("pick6-entry/users/contests/v3/remainingplay/{draftGroupId}")
    suspend fun getRemainingPlayDetails(
        @Path("draftGroupId") draftGroupId: Int,
    ): NetworkResultWithError<RemainingPlayResponseV3, ApiResponse>

    /**
     * The upcoming and live breakdowns take the lineup key as a query parameter, not a path
     * segment.
     */
    @GET("pick6-entry/users/contests/v1/breakdown/upcoming")
    suspend fun getUpcomingContestBreakdown(
        @Query("userLineupKey") userLineupKey: String,
    ): NetworkResultWithError<UpcomingContestBreakdownResponse, ApiResponse>

    /**
     * Same as the upcoming call, but under the live path and returning
     * LiveContestBreakdownResponse.
     */
    @GET("pick6-entry/users/contests/v1/breakdown/live")
    suspend fun getLiveContestBreakdown(
        @Query("userLineupKey") userLineupKey: String,
    ): NetworkResultWithError<LiveContestBreakdownResponse, ApiResponse>

    /**
     * Unlike every other call here, recent breakdowns go to pick6-scoring rather than pick6-entry.
     */
    @GET("pick6-scoring/users/contests/v1/breakdown/recent")
    suspend fun getRecentContestBreakdown(
        @Query("userLineupKey") userLineupKey: String,
    ): NetworkResultWithError<RecentContestBreakdownResponse, ApiResponse>

    /** The contests with the given keys (My Picks). */
    @GET("pick6-entry/contests/v1/contests")
    suspend fun getContests(
        @Query("contestKeys") contestKeys: Set<String>,
    ): NetworkResultWithError<ContestResponse, ApiResponse>

    /** Replaces the picks of a submitted lineup (edit picks). */
    @PUT("pick6-entry/users/lineups/v1/lineups")
    suspend fun editLineup(@Body command: EditUserLineupCommand): NetworkResultWithError<Unit, ApiResponse>

    /**
     * Overloads the v1 editLineup. Kotlin picks the endpoint by the command's static type, and
     * both return Unit on success.
     */
    @PUT("pick6-entry/users/lineups/v2/lineups")
    suspend fun editLineup(@Body command: EditUserLineupCommandV2): NetworkResultWithError<Unit, ApiResponse>

    // my picks lineups
    /** The user's lineups of one status (upcoming, live, recent), as My Picks searches and filters them. */
    @GET("pick6-entry/users/lineups/v1/searchable/{lineupStatus}")
    suspend fun getSearchableUserLineups(
        @Path("lineupStatus") lineupStatus: String,
    ): NetworkResultWithError<UserSearchableLineupsResponse, ApiResponse>

    /** The user's lineups with the given keys (comma-separated), in full. */
    @GET("pick6-entry/users/lineups/v2/lineups")
    suspend fun getUserLineupsByUserLineupKeys(
        @Query("userLineupKeys") userLineupKeys: String,
    ): NetworkResultWithError<UserLineupsByUserLineupKeysResponseV2, ApiResponse>

    /** Whether the user has live lineups and winnings, and how many live lineups. */
    @GET("pick6-entry/users/lineups/v2/live/summary")
    suspend fun getUserLiveLineupSummaryV2(): NetworkResultWithError<LiveLineupSummaryResponse, ApiResponse>
}
