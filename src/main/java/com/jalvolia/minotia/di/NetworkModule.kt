/*
 * Builds the app's single networking stack for injection. Three named BaseDomains (api, minotia
 * and identity) map the Prod and Test environments to base-URL providers wrapped by
 * BackendUrlSetting, and add header and path-segment providers. One NetworkingClient takes all
 * three, the shared WebViewCookieJar and Gson. Each service provider asks that client for a
 * Retrofit service bound to one domain. Because every provider is a singleton, all services share
 * one client and one cookie jar, and that jar also backs the web views.
 */
package com.jalvolia.minotia.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.experiments.HiggsService
import com.jalvolia.minotia.geolocation.networking.GeolocationService
import com.jalvolia.minotia.network.AttributionsService
import com.jalvolia.minotia.network.DashesService
import com.jalvolia.minotia.network.EventsService
import com.jalvolia.minotia.network.services.PickExperienceService as DraftGroupPickExperienceService
import com.jalvolia.minotia.network.UserService
import com.jalvolia.minotia.pickexperience.network.services.PickExperienceService
import com.jalvolia.minotia.permissions.api.JweRefreshService
import com.jalvolia.minotia.permissions.api.PermissionsService
import com.jalvolia.minotia.settings.AppSettingsService
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.NetworkingClient
import com.jalvolia.networking.NetworkingEnvironment
import com.jalvolia.networking.calladapter.NetworkResultCallAdapterFactory
import com.jalvolia.networking.helpers.RetryMechanism
import com.minotia.api.MinoTiaEntryService
import com.minotia.notifications.network.services.NotificationsService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's network stack: Gson, the cookie jar shared with the web views, the back-end hosts
 * (each with its base-domain callback and header provider), one OkHttp/Retrofit client, and the
 * Retrofit services built on it.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    const val API = "api"
    const val MINOTIA = "minotia"
    const val IDENTITY = "identity"

    /** The environments the app's hosts resolve in: production, and the test ones. */
    val PROD = Environment("Prod", null)
    /**
     * These are the keys of every BaseDomain's environment map, and the client picks one through
     * its environment property.
     */
    val TEST = Environment("Test", null)

    /**
     * Plain Gson defaults, used by the Retrofit converter below.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().create()

    /**
     * One jar for the whole app. Cookies set by API responses reach the web views, and cookies
     * from the web sign-in go out with API calls.
     */
    @Provides
    @Singleton
    fun provideCookieJar(): CookieJar = WebViewCookieJar()

    /**
     * The api domain adds EmployeePlayHeaders as default headers and ApiSitesHeaders as path
     * segments. These are built from the feature flags, app config and site experience. The base
     * URL is the same in both environments.
     */
    @Provides
    @Singleton
    @Named(API)
    fun provideApiBaseDomain(
        config: BaseDomainConfig,
        frcFeatureFlagManager: FrcFeatureFlagManager,
        appConfigSystem: AppConfigSystem,
        siteExperienceProvider: SiteExperienceProvider,
    ): BaseDomain = BaseDomain(
        id = API,
        environments = everyEnvironment(ApiBaseDomainCallback(config)),
        defaultHeaders = EmployeePlayHeaders(frcFeatureFlagManager, appConfigSystem),
        pathSegments = ApiSitesHeaders(siteExperienceProvider),
    )

    /**
     * No extra headers, and the same base URL in Prod and Test.
     */
    @Provides
    @Singleton
    @Named(MINOTIA)
    fun provideMinoTiaBaseDomain(config: BaseDomainConfig): BaseDomain = BaseDomain(
        id = MINOTIA,
        environments = everyEnvironment(MinoTiaBaseDomainCallback(config)),
        defaultHeaders = EmptyMinoTiaHeaders,
    )

    /**
     * Unlike the other domains, identity has separate Prod and Test URLs, each still overridable.
     * Its CSRF headers are given the shared cookie jar, the one the web views write to.
     */
    @Provides
    @Singleton
    @Named(IDENTITY)
    fun provideIdentityBaseDomain(cookieJar: CookieJar, siteExperienceProvider: SiteExperienceProvider): BaseDomain = BaseDomain(
        id = IDENTITY,
        environments = mapOf(
            PROD to BackendUrlSetting.overriding(IdentityBaseDomainCallback),
            TEST to BackendUrlSetting.overriding(IdentityTestBaseDomainCallback),
        ),
        defaultHeaders = CsrfHeaders(cookieJar),
        pathSegments = IdentitySitesHeaders(siteExperienceProvider),
    )

    /**
     * Built once. The three domains are the only hosts that services created from it can target.
     */
    @Provides
    @Singleton
    fun provideNetworkingClient(
        gson: Gson,
        cookieJar: CookieJar,
        appConfigSystem: AppConfigSystem,
        @Named(API) api: BaseDomain,
        @Named(MINOTIA) minoTia: BaseDomain,
        @Named(IDENTITY) identity: BaseDomain,
    ): NetworkingClient = NetworkingClient(object : NetworkingEnvironment {
        override val baseDomains = listOf(api, minoTia, identity)
        // The environment chosen in dev settings; switching it restarts the app.
        override val environment get() = if (appConfigSystem.isProduction()) PROD else TEST
        // Request and response bodies go through the Gson provided above.
        override val converterFactory: Converter.Factory = GsonConverterFactory.create(gson)
        // Every call's result goes through NetworkResultCallAdapterFactory, with retries using
        // exponential back-off.
        override val callAdapterFactory: CallAdapter.Factory =
            NetworkResultCallAdapterFactory(RetryMechanism.ExponentialBackOff)
        override val interceptors: List<Interceptor> = emptyList()
        override val cache: Cache? = null
        // The same singleton jar that provideCookieJar returns, so the client and the web views
        // read and write one cookie store.
        override val cookieJar: CookieJar = cookieJar
        override val dns: Dns? = null
    })

    /**
     * The pickexperience package's service, on the minotia host. The other PickExperienceService,
     * provided below, is imported under an alias so both names resolve in this file.
     */
    @Provides
    @Singleton
    fun providePickExperienceService(client: NetworkingClient, @Named(MINOTIA) domain: BaseDomain): PickExperienceService =
        client.createService(domain, PickExperienceService::class.java)

    /** The draft-group stack's service (edit picks, dev settings). */
    @Provides
    @Singleton
    fun provideDraftGroupPickExperienceService(
        client: NetworkingClient,
        @Named(MINOTIA) domain: BaseDomain,
    ): DraftGroupPickExperienceService = client.createService(domain, DraftGroupPickExperienceService::class.java)

    /**
     * Entry calls also go to the minotia host.
     */
    @Provides
    @Singleton
    fun provideMinoTiaEntryService(client: NetworkingClient, @Named(MINOTIA) domain: BaseDomain): MinoTiaEntryService =
        client.createService(domain, MinoTiaEntryService::class.java)

    /**
     * This and the API-host services below bind to the api domain, so their calls carry its
     * headers and path segments.
     */
    @Provides
    @Singleton
    fun provideDashesService(client: NetworkingClient, @Named(API) domain: BaseDomain): DashesService =
        client.createService(domain, DashesService::class.java)

    @Provides
    @Singleton
    fun provideUserService(client: NetworkingClient, @Named(API) domain: BaseDomain): UserService =
        client.createService(domain, UserService::class.java)

    @Provides
    @Singleton
    fun provideEventsService(client: NetworkingClient, @Named(API) domain: BaseDomain): EventsService =
        client.createService(domain, EventsService::class.java)

    @Provides
    @Singleton
    fun provideAttributionsService(client: NetworkingClient, @Named(API) domain: BaseDomain): AttributionsService =
        client.createService(domain, AttributionsService::class.java)

    @Provides
    @Singleton
    fun provideAppSettingsService(client: NetworkingClient, @Named(API) domain: BaseDomain): AppSettingsService =
        client.createService(domain, AppSettingsService::class.java)

    @Provides
    @Singleton
    fun provideHiggsService(client: NetworkingClient, @Named(API) domain: BaseDomain): HiggsService =
        client.createService(domain, HiggsService::class.java)

    @Provides
    @Singleton
    fun provideGeolocationService(client: NetworkingClient, @Named(API) domain: BaseDomain): GeolocationService =
        client.createService(domain, GeolocationService::class.java)

    @Provides
    @Singleton
    fun providePermissionsService(client: NetworkingClient, @Named(API) domain: BaseDomain): PermissionsService =
        client.createService(domain, PermissionsService::class.java)

    @Provides
    @Singleton
    fun provideNotificationsService(client: NetworkingClient, @Named(API) domain: BaseDomain): NotificationsService =
        client.createService(domain, NotificationsService::class.java)

    /**
     * JWE refresh calls go to the identity host, so they carry the CSRF headers built on the
     * cookie jar.
     */
    @Provides
    @Singleton
    fun provideJweRefreshService(client: NetworkingClient, @Named(IDENTITY) domain: BaseDomain): JweRefreshService =
        client.createService(domain, JweRefreshService::class.java)

    /** The same base URL in every environment, unless [BackendUrlSetting] points elsewhere. */
    private fun everyEnvironment(baseUrl: () -> String): Map<Environment, () -> String> =
        BackendUrlSetting.overriding(baseUrl).let { mapOf(PROD to it, TEST to it) }
}
