package com.jalvolia.minotia.pickexperience.di

import android.content.Context
import com.jalvolia.minotia.common.datastore.ToolTipStore
import com.jalvolia.minotia.common.datastore.ToolTipStoreImpl
import com.jalvolia.minotia.di.NetworkModule
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import com.minotia.api.staticfiles.S3Service
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

/** The pick experience's services that the network module leaves out. */
@Module
@InstallIn(SingletonComponent::class)
object PickExperienceModule {

    /** The static-files service; its requests name full URLs (the outage banner's feed), so the domain only roots it. */
    @Provides
    @Singleton
    fun provideS3Service(client: NetworkingClient, @Named(NetworkModule.MINOTIA) domain: BaseDomain): S3Service =
        client.createService(domain, S3Service::class.java)

    /** The tooltips' flags (the pickable card tooltip on the lobby). */
    @Provides
    @Singleton
    fun provideToolTipStore(@ApplicationContext context: Context): ToolTipStore = ToolTipStoreImpl(context)
}
