/*
 * Fetches outage notices from a full URL given on each call.
 */
package com.minotia.api.staticfiles

import com.jalvolia.networking.calladapter.NetworkResult
import retrofit2.http.GET
import retrofit2.http.Url

interface S3Service {
    @GET
    suspend fun getJson(@Url url: String): NetworkResult<List<CxOutageData>>
}
