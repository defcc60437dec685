/*
 * Supplies the Hilt bindings the geolocation client needs from the host app. Most bindings are
 * unscoped and are built again on each injection. The visitor-id provider is a singleton, so its
 * eagerly shared flow is created only once.
 */
package com.jalvolia.minotia.geolocation.di

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.geolocation.ExternalGeolocationClient
import com.jalvolia.minotia.geolocation.ExternalGeolocationClientImpl
import com.jalvolia.minotia.geolocation.GeolocationRepository
import com.jalvolia.minotia.geolocation.LocationPermissionLevel
import com.jalvolia.redux.GlobalMiddlewareProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** What the geolocation client is built from: the app's user, device, site and permission. */
@Module
@InstallIn(SingletonComponent::class)
object GeolocationAppModule {

    @Provides
    fun provideCookieCallback(): CookieCallback = object : CookieCallback {}

    /**
     * No tracking: the object overrides nothing.
     */
    @Provides
    fun provideTrackingDelegate(): TrackingDelegate = object : TrackingDelegate {}

    /**
     * No global middleware, since the lambda always returns an empty list.
     */
    @Provides
    fun provideGlobalMiddlewareProvider(): GlobalMiddlewareProvider = GlobalMiddlewareProvider { emptyList() }

    /** The signed-in user's visitor id. */
    @Provides
    @Singleton
    fun provideUserAuthDataProvider(userAuthSystem: UserAuthSystem): UserAuthDataProvider {
        // Started eagerly in the auth system's scope, so it follows auth changes even with no
        // collector. It starts from the visitor id of the current auth state, which is null while
        // no authentication is held.
        val visitorId: StateFlow<String?> = userAuthSystem.userAuthState
            .map { it.authentication?.visitorId }
            .stateIn(userAuthSystem.scope, SharingStarted.Eagerly, userAuthSystem.userAuthState.value.authentication?.visitorId)
        return object : UserAuthDataProvider {
            // Returns the same shared StateFlow on every call.
            override fun observeUserAuthData(): StateFlow<String?> = visitorId
        }
    }

    /** The install's Android id. */
    @Provides
    fun provideDeviceIdProvider(@ApplicationContext context: Context): DeviceIdProvider =
        DeviceIdProvider { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: context.packageName }

    /** The app has no way to change its site experience at run time: the request is logged. */
    @Provides
    fun provideSiteExperienceListener(): SiteExperienceListener =
        SiteExperienceListener { DkLog.info("Geolocation", "Site experience switch requested: $it") }

    /** The location permission as the app holds it; asking for it opens the app's settings. */
    @Provides
    fun providePermissionDelegateProvider(@ApplicationContext context: Context): PermissionDelegateProvider =
        object : PermissionDelegateProvider {
            override val delegate = object : PermissionDelegate {
                // The application context is not an activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it. The package Uri opens this
                // app's own details page in settings.
                override fun requestLocationPermission() {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }

                // Checked in order: fine access wins, then coarse, else DENIED, so a user who
                // granted only coarse gets COURSE. The permission is read on each call, so a grant
                // made in settings shows at the next check.
                override fun isLocationPermissionGranted(): LocationPermissionLevel = when {
                    granted(context, Manifest.permission.ACCESS_FINE_LOCATION) -> LocationPermissionLevel.FINE
                    granted(context, Manifest.permission.ACCESS_COARSE_LOCATION) -> LocationPermissionLevel.COURSE
                    else -> LocationPermissionLevel.DENIED
                }
            }
        }

    /**
     * Unscoped, so each injection gets a new ExternalGeolocationClientImpl, and all of them share
     * the singleton repository.
     */
    @Provides
    fun provideExternalGeolocationClient(repository: GeolocationRepository): ExternalGeolocationClient =
        ExternalGeolocationClientImpl(repository)

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
