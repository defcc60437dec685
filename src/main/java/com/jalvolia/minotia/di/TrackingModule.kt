package com.jalvolia.minotia.di

import com.jalvolia.tracking.manager.LogTrackingManager
import com.jalvolia.tracking.manager.TrackingManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Provides the tracking library's [TrackingManager] that TrackingCoordinator sends to. */
@Module
@InstallIn(SingletonComponent::class)
object TrackingModule {
    @Provides
    @Singleton
    fun provideTrackingManager(): TrackingManager = LogTrackingManager()
}
