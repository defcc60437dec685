/*
 * Adapts a GeolocationClient.Builder into the GeolocationEnvironment the store works against. Each
 * property reads the builder on every access instead of storing its value, so later changes to the
 * builder's var fields are seen here. Required collaborators (Gson, device id provider,
 * geolocation service) throw IllegalStateException only when they are used, not when this object
 * is built. Optional ones either fall back to an empty auth provider or are passed on as null.
 */
package com.jalvolia.minotia.geolocation

import com.jalvolia.minotia.geolocation.core.GeolocationData
import com.jalvolia.minotia.geolocation.core.GeolocationEnvironment
import com.jalvolia.minotia.geolocation.di.TrackingDelegate
import com.jalvolia.minotia.geolocation.di.UserAuthDataProvider
import com.google.gson.Gson
import com.jalvolia.minotia.geolocation.networking.requests.VerifyGeolocationRequestV2 as LocationVerifyRequest
import com.jalvolia.minotia.geolocation.networking.GeoComplianceLicenseResponseV2 as ComplianceLicense
import com.jalvolia.minotia.geolocation.networking.VerifyGeolocationResponseV2 as LocationVerification
import kotlinx.coroutines.CoroutineDispatcher

class BuildEnvironment(private val builder: GeolocationClient.Builder) :
    GeolocationEnvironment {

    override val dispatcher: CoroutineDispatcher
        get() = builder.dispatcher

    override val context get() = builder.context

    /** The app's middleware for the store. */
    val middleware get() = builder.middleware

    /**
     * A missing Gson surfaces only when this property is read.
     */
    override val gson: Gson
        get() = builder.gsonObject ?: throw IllegalStateException("Missing Gson Client")

    override fun notifySiteExperience(siteExperience: String) {
        builder.siteExperienceListener?.notifySiteExperience(siteExperience)
    }

    /**
     * Without a configured provider, each read creates a new EmptyUserAuthDataProvider.
     */
    override val userAuthDataProvider: UserAuthDataProvider
        get() = builder.userAuthDataProviderImpl ?: EmptyUserAuthDataProvider()

    /**
     * Fails on a missing provider, and also when the provider itself returns null.
     */
    override fun getDeviceId() =
        builder.deviceIdProvider?.getDeviceId()
            ?: throw IllegalStateException("Missing device id")

    override val trackingDelegate: TrackingDelegate?
        get() = builder.trackingDelegate

    override fun getLocationPermission(): LocationPermissionLevel {
        return builder.checkForLocationPermission()
    }

    /**
     * Both network calls go through the same builder service, so a missing service fails each call
     * separately.
     */
    override suspend fun verifyGeolocation(verifyRequest: LocationVerifyRequest): LocationVerification {
        return builder.geolocationService?.verifyLocationV2(verifyRequest)
            ?: throw IllegalStateException("Missing geolocation service, please provide one")
    }

    override suspend fun fetchGeolocationLicense(): ComplianceLicense {
        return builder.geolocationService?.getGeoComplianceLicense(true)
            ?: throw IllegalStateException("Missing geolocation service, please provide one")
    }

    /**
     * Built fresh on each call and independent of the builder.
     */
    fun createInitialState() =
        GeolocationData()
}
