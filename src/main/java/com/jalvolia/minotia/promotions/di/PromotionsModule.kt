/*
 * Wires promotions into Hilt's singleton graph: Blitz on the api domain, a marketing service whose
 * query and opt-in adapters are built lazily on that service, and the SDK installed once with
 * carousel tracking middleware on a main-thread supervisor scope. The promotions view model
 * parameters are not scoped, so each injection builds new params. Each set has its own main-thread
 * scope, a wallet that refetches the user and reloads the token wallet, and login and registration
 * intents from the account platform.
 */
package com.jalvolia.minotia.promotions.di

import android.content.Context
import com.jalvolia.accountplatform.AccountPlatformEntry
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.marketing.impl.MarketingService
import com.jalvolia.marketingplatformsdk.sdk.SdkHolder
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.di.NetworkModule
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import javax.inject.Named
import com.jalvolia.minotia.promotions.api.BlitzPromoOptIn
import com.jalvolia.minotia.promotions.api.BlitzPromoQuery
import com.jalvolia.minotia.promotions.api.BlitzService
import com.jalvolia.minotia.promotions.tracking.createPromotionsTrackingMiddleware
import com.jalvolia.minotia.promotions.viewmodel.PromotionsParams
import com.jalvolia.minotia.promotions.viewmodel.PromotionsWallet
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.minotia.finplat.redux.SetUserKey
import com.minotia.finplat.redux.TokenWalletSystem
import com.jalvolia.marketingplatformsdk.promocarousel.redux.PromoCarouselTrackingMiddleware
import com.jalvolia.tracking.manager.TrackingManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's promotions: the marketing SDK on Blitz ([BlitzService] comes from the network
 * module) and the parameters of the promotions view model.
 */
@Module
@InstallIn(SingletonComponent::class)
internal object PromotionsModule {
    /**
     * The one site experience sent with every Blitz request, from both SDK adapters and the view
     * model's params.
     */
    private const val SITE_EXPERIENCE = "US-PSX"

    /** Blitz is on the api host, like the app's other services. */
    @Provides
    @Singleton
    fun blitzService(client: NetworkingClient, @Named(NetworkModule.API) domain: BaseDomain): BlitzService =
        client.createService(domain, BlitzService::class.java)

    /**
     * The lazy wrappers put off building each adapter until the marketing service first uses it.
     */
    @Provides
    @Singleton
    fun marketingService(blitzService: BlitzService): MarketingService = MarketingService(
        lazy { BlitzPromoQuery(blitzService) { SITE_EXPERIENCE } },
        lazy { BlitzPromoOptIn(blitzService) { SITE_EXPERIENCE } },
    )

    /**
     * A singleton, so the SDK is installed once. The SupervisorJob keeps one failed child
     * coroutine from cancelling the others.
     */
    @Provides
    @Singleton
    fun sdkHolder(marketingService: MarketingService, trackingManager: TrackingManager): SdkHolder {
        // Built once here; the lambda passed to install creates middleware from this same instance
        // each time it runs.
        val carouselTracking = PromoCarouselTrackingMiddleware(trackingManager)
        return SdkHolder.install(
            marketingService,
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
        ) { carouselTracking.createMiddleware() }
    }

    /** The SDK is installed with the view model's parameters, before any carousel is drawn. */
    @Provides
    fun promotionsParams(
        blitzService: BlitzService,
        @Suppress("UNUSED_PARAMETER") sdkHolder: SdkHolder,
        @ApplicationContext context: Context,
        userAuthSystem: UserAuthSystem,
        tokenWalletSystem: TokenWalletSystem,
    ): PromotionsParams = PromotionsParams(
        items = listOf(createPromotionsTrackingMiddleware()),
        blitzService = blitzService,
        siteExperience = { SITE_EXPERIENCE },
        wallet = object : PromotionsWallet {
            override val userAuthState = userAuthSystem.userAuthState
            // The user (balance) is fetched again and the token wallet reloaded for them.
            override fun refreshWallet() {
                // FetchUser is dispatched first. SetUserKey then reads the key from the auth
                // store's state as it stands at that moment, which is null when no user is signed
                // in.
                userAuthSystem.store.dispatch(UserAuthAction.FetchUser())
                tokenWalletSystem.store.dispatch(SetUserKey(userAuthSystem.store.state.user?.key))
            }
        },
        isCarouselEnabled = { true },
        loginIntent = { createLoginIntent(context) },
        registrationIntent = { createLoginIntent(context, AccountPlatformEntry.REGISTRATION) },
        jweProvider = { null },
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
    )
}
