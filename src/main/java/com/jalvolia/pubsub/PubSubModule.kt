/*
 * Provides one Pusher client for the app and also exposes it as the PubSubClient. The client is
 * built from a fixed key, cluster and auth path, plus the API base domain resolved through
 * BackendUrlSetting.
 */
package com.jalvolia.pubsub

import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.pubsub.clients.PusherClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The app's Pusher client, added to [PubSubCoordinator] when it is made so the coordinator's
 * subscriptions reach it. Private channels are authorized by the API at [AUTH_PATH].
 */
@Module
@InstallIn(SingletonComponent::class)
object PubSubModule {
    private const val PUSHER_APP_KEY = "minotia"
    private const val PUSHER_CLUSTER = "us2"
    private const val AUTH_PATH = "%spubsub/v1/pusher/auth"

    /**
     * Singleton, so the client is built and added to the coordinator's list only once; an unscoped
     * provider would add a new client on every injection.
     */
    @Provides
    @Singleton
    fun providePusherClient(config: BaseDomainConfig): PusherClient =
        PusherClient(PUSHER_APP_KEY, PUSHER_CLUSTER, AUTH_PATH, BackendUrlSetting.overriding { config.apiBaseDomain }())
            .also { PubSubCoordinator.clients.add(it) }

    @Provides
    fun providePubSubClient(client: PusherClient): PubSubClient = client
}
