/*
 * Declares the single endpoint that lists each rewards tab's page path, with the response models
 * it returns.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.api

import retrofit2.http.GET
import retrofit2.http.Query

/** The rewards API: where each tab of the rewards page lives for a product. */
interface RewardsApi {
    @GET("api/rewards/v1/pages")
    suspend fun pages(@Query("product") product: String, @Query("siteExperience") siteExperience: String): RewardsPagesResponse
}

/** The micro front end of each tab: its type (a [com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType] name) and path. */
data class RewardsPagesResponse(val pages: List<RewardsPageEntry> = emptyList())

/**
 * tab is matched against RewardPageTabType names by RewardsUseCase, and values matching no name
 * are dropped there.
 */
data class RewardsPageEntry(val tab: String, val path: String)
