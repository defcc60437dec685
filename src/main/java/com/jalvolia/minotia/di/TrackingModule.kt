/*
 * Provides one TrackingManager that batches user events and posts them through
 * SendUserEventsService on the api domain. The chunk size and timer below bound each batch, and
 * BackgroundedProvider tells the manager when the app is in the background.
 */
package com.jalvolia.minotia.di

import com.jalvolia.minotia.background.BackgroundedProvider
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import com.jalvolia.tracking.api.SendUserEventsService
import com.jalvolia.tracking.manager.TrackingManager
import com.jalvolia.tracking.manager.omnom.BackgroundState
import com.jalvolia.tracking.manager.omnom.OmnomTrackingConfig
import com.jalvolia.tracking.manager.omnom.OmnomTrackingManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.TimeZone
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow

/**
 * Provides the tracking library's [TrackingManager] that TrackingCoordinator sends to: the Omnom
 * sender, whose loop starts with it and posts the events in chunks to the API host.
 */
@Module
@InstallIn(SingletonComponent::class)
object TrackingModule {
    /** The most events one post holds. */
    const val MAX_CHUNK_SIZE = 20

    /** How long events wait for a full chunk before they are sent anyway. */
    const val CHUNK_TIMER_MILLIS = 10_000L

    /**
     * The manager gets its own scope, a SupervisorJob on the IO dispatcher, so one failed child
     * does not cancel the others. Nothing here cancels that scope, so it lives as long as this
     * singleton. The eventTimeUtc property is formatted in UTC, not the device time zone.
     */
    @Provides
    @Singleton
    fun provideTrackingManager(
        client: NetworkingClient,
        @Named(NetworkModule.API) domain: BaseDomain,
        backgroundedProvider: BackgroundedProvider,
    ): TrackingManager = OmnomTrackingManager(
        config = OmnomTrackingConfig(appName = "MinoTia", defaultProperties = mapOf("platform" to "android"), maxChunkSize = MAX_CHUNK_SIZE),
        service = client.createService(domain, SendUserEventsService::class.java),
        backgroundState = object : BackgroundState {
            // The provider's flow is passed as is, so the manager sees every change in background
            // state.
            override fun isBackgroundedFlow(): Flow<Boolean> = backgroundedProvider.isBackgrounded
            // For example, 5 of 20 events queued with no more arriving wait up to 10000 ms before
            // being posted.
            override fun timerDurationMillis(): Long = CHUNK_TIMER_MILLIS
        },
        dateFormats = mapOf("eventTimeUtc" to TimeZone.getTimeZone("UTC")),
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    )
}
