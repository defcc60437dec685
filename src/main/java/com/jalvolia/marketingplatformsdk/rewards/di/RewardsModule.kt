/*
 * Hand-written provider wiring for the rewards page. RewardsModule builds each object, and each
 * factory is a javax.inject Provider that calls one module method on every get. RepositoryFactory
 * asks the API provider again on each get, so every repository gets a new API function and nothing
 * is cached.
 */
package com.jalvolia.marketingplatformsdk.rewards.di

import com.jalvolia.marketingplatformsdk.rewards.data.api.RewardsApi
import com.jalvolia.marketingplatformsdk.rewards.data.repository.DefaultRewardsPageRepository
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import javax.inject.Provider

/** What the rewards page is made of: its API, its repository and its use case. */
class RewardsModule {
    /**
     * The returned function asks the client for a RewardsApi service only when it is called, using
     * the client and host passed at that time.
     */
    fun provideApi(): (NetworkingClient, BaseDomain) -> RewardsApi =
        { client, host -> client.createService(host, RewardsApi::class.java) }

    fun provideRepository(api: (NetworkingClient, BaseDomain) -> RewardsApi): DefaultRewardsPageRepository =
        DefaultRewardsPageRepository(api)

    fun provideUseCase(): RewardsUseCase = RewardsUseCase()
}

class ApiFactory(private val module: RewardsModule) : Provider<(NetworkingClient, BaseDomain) -> RewardsApi> {
    override fun get(): (NetworkingClient, BaseDomain) -> RewardsApi = module.provideApi()
}

class RepositoryFactory(
    private val module: RewardsModule,
    private val api: Provider<(NetworkingClient, BaseDomain) -> RewardsApi>,
) : Provider<DefaultRewardsPageRepository> {
    override fun get(): DefaultRewardsPageRepository = module.provideRepository(api.get())
}

class UseCaseFactory(private val module: RewardsModule) : Provider<RewardsUseCase> {
    override fun get(): RewardsUseCase = module.provideUseCase()
}
