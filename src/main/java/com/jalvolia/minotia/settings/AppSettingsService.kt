/*
 * Declares the Retrofit GET call that fetches AppSettings and returns the outcome wrapped in
 * NetworkResult.
 */
package com.jalvolia.minotia.settings

import com.jalvolia.networking.calladapter.NetworkResult
import retrofit2.http.GET

interface AppSettingsService {
    @GET("dashes/v1/platforms/native/settings")
    suspend fun getAppSettings(): NetworkResult<AppSettings>
}
