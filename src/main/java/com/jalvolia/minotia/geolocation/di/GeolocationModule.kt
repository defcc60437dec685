/*
 * Builds the single app-wide GeolocationClient for Hilt from injected collaborators. It creates a
 * GeolocationClient.Builder with the application context and the global middleware, then sets each
 * dependency on the builder before calling build(). The two permission lambdas look up the
 * permission delegate only when they run, not when the client is built.
 */
package com.jalvolia.minotia.geolocation.di

import android.content.Context
import com.jalvolia.minotia.geolocation.GeolocationClient
import com.jalvolia.minotia.geolocation.networking.GeolocationService
import com.jalvolia.redux.GlobalMiddlewareProvider
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object GeolocationModule {
    /**
     * Provides a GeolocationClient
     * @param geolocationService provides the geolocation response
     */
    @Provides
    @Singleton
    fun providesGeolocationClient(
        geolocationService: GeolocationService,
        cookieCallback: CookieCallback,
        userAuthDataProvider: UserAuthDataProvider,
        deviceIdProvider: DeviceIdProvider,
        siteExperienceCallback: SiteExperienceListener,
        @ApplicationContext context: Context,
        gson: Gson,
        permissionDelegateProvider: PermissionDelegateProvider,
        trackingDelegate: TrackingDelegate,
        globalMiddlewareProvider: GlobalMiddlewareProvider,
    ): GeolocationClient {
        // globalMiddlewareProvider.get() is called once, here, so the client keeps whatever
        // middleware the provider returns at build time.
        return GeolocationClient.Builder(
            context,
            middleware = globalMiddlewareProvider.get()
        ).apply {
            this.geolocationService = geolocationService
            this.deviceIdProvider = deviceIdProvider
            this.cookieCallback = cookieCallback
            // Sets the client's dispatcher to Dispatchers.IO.
            this.dispatcher = Dispatchers.IO
            this.userAuthDataProviderImpl = userAuthDataProvider
            this.siteExperienceListener = siteExperienceCallback
            this.gsonObject = gson
            // Reads permissionDelegateProvider.delegate each time the lambda runs, so a delegate
            // attached after injection is still found. If the delegate is null at that moment,
            // checkNotNull throws IllegalStateException("Missing Permission Delegate"). Otherwise
            // the lambda returns true after requestLocationPermission() returns, whatever the user
            // chooses.
            askForLocationPermission = {
                checkNotNull(permissionDelegateProvider.delegate) { "Missing Permission Delegate" }
                    .requestLocationPermission()
                true
            }
            // Uses the same call-time null check as askForLocationPermission and returns the
            // delegate's isLocationPermissionGranted() result directly.
            checkForLocationPermission = {
                checkNotNull(permissionDelegateProvider.delegate) { "Missing Permission Delegate" }
                    .isLocationPermissionGranted()
            }
            this.trackingDelegate = trackingDelegate
        }
            .build()
    }
}
