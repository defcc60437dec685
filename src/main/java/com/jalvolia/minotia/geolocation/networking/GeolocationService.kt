/*
 * Retrofit suspend endpoints fetching a license and posting a location verification; non-2xx
 * replies throw instead of returning a body.
 */
package com.jalvolia.minotia.geolocation.networking

import com.jalvolia.minotia.geolocation.networking.requests.VerifyGeolocationRequestV2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GeolocationService {
    /**
     * The leading slash resolves this path from the base URL's host root.
     */
    @GET("/geolocations/v2/licenses")
    suspend fun getGeoComplianceLicense(@Query("isNative") isNative: Boolean): GeoComplianceLicenseResponseV2

    @POST("/geolocations/v2/geolocations/verify")
    suspend fun verifyLocationV2(@Body request: VerifyGeolocationRequestV2): VerifyGeolocationResponseV2
}
