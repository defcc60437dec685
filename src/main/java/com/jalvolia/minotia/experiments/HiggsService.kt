/*
 * Declares three Retrofit suspend endpoints under /experiments/v1, each wrapped in NetworkResult:
 * fetch mappings, set an override, record a touch.
 */
package com.jalvolia.minotia.experiments

import com.jalvolia.networking.calladapter.NetworkResult
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HiggsService {
    @GET("/experiments/v1/mappings")
    suspend fun mappings(): NetworkResult<HiggsMappingResponse>

    /**
     * Sends experiment and group as query parameters; the Unit body means only the result matters.
     */
    @GET("/experiments/v1/overrides")
    suspend fun override(@Query("experiment") experiment: String, @Query("group") group: String): NetworkResult<Unit>

    /**
     * The experiment name fills the path segment of the POST.
     */
    @POST("/experiments/v1/{experimentName}/touches")
    suspend fun touch(@Path("experimentName") experiment: String): NetworkResult<Unit>
}
