/*
 * Retrofit interface for the product config: a GET relative to the client's base URL, with the
 * site experience sent as a header on each call.
 */
package com.jalvolia.accountplatform.productconfig.data.api

import com.jalvolia.accountplatform.productconfig.data.api.contract.ProductConfigResponse
import retrofit2.http.GET
import retrofit2.http.Header

/** The product config of the account platform. */
interface ProductConfigApiService {
    @GET("accountplatform/v1/productconfig")
    suspend fun config(@Header("X-Client-SiteExperience") headerSiteExperience: String): ProductConfigResponse
}
