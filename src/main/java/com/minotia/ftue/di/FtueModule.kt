/*
 * Supplies the onboarding feature with its environment and services. FtueEnvironmentImpl answers
 * the onboarding flow from user-action flags stored on the device, remote config, navigation and
 * the session's permission claims. FtueModule binds it together with a single user-actions store
 * and a PlinkoService built for the API domain. The login launch puts the encoded deep link, or a
 * fixed home link when that is null, into the {url} slot of the login route. hasPermission returns
 * null when the check has no answer; otherwise it returns whether the claim equals the
 * permission's allowing value.
 */
package com.minotia.ftue.di

import android.content.Context
import android.net.Uri
import com.jalvolia.minotia.common.datastore.UserActionsDataStore
import com.jalvolia.minotia.common.datastore.UserActionsDataStoreImpl
import com.jalvolia.minotia.di.NetworkModule
import com.jalvolia.minotia.navigation.LOGIN_ROUTE
import com.jalvolia.minotia.navigation.NavigationManager
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.permissions.redux.PermissionsCheck
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.minotia.ftue.services.PlinkoService
import com.minotia.ftue.viewmodel.FTUEEnvironment
import com.minotia.ftue.viewmodel.FrcConfigProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import com.jalvolia.minotia.MinoTiaPermissions
import com.minotia.webview.EmbeddedConfig
import kotlinx.coroutines.runBlocking

/**
 * The app's onboarding environment: remote config, the bonus-offer service and the user-action
 * flags stored on the device.
 */
class FtueEnvironmentImpl @Inject constructor(
    override val configProvider: FrcConfigProvider,
    override val service: PlinkoService,
    override val authTracker: AuthSessionManager,
    private val userActions: UserActionsDataStore,
    private val navigationManager: NavigationManager,
    private val permissionsCheck: PermissionsCheck,
) : FTUEEnvironment {
    /**
     * No extra middleware is added to the onboarding store.
     */
    override val middlewares: List<(Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit> = emptyList()

    /**
     * runBlocking holds the calling thread, the main thread included when called from UI code,
     * until the data store emits its first value.
     */
    override fun isOnboardingCompleted(): Boolean = runBlocking { userActions.didUserCompleteForcedOnboarding().first() }

    /** The primer is shown while the user has not seen it yet. */
    override fun secureDepositEnabled(): Boolean = runBlocking { !userActions.didUserSeeNotificationPrimer().first() }

    /**
     * Passed through unchanged, so collectors see every later update of the flag.
     */
    override fun didUserCompleteFTUE(): Flow<Boolean> = userActions.didUserCompleteFTUE()

    override fun didUserCompleteForcedOnboarding(): Flow<Boolean> = userActions.didUserCompleteForcedOnboarding()

    /**
     * Delegates to the data store and suspends instead of blocking.
     */
    override suspend fun userHasSeenNotificationPrimer() = userActions.userHasSeenNotificationPrimer()

    /** The app's login route, which then opens [deepLink] (or the home). */
    override fun launchLoginSignup(deepLink: String?) =
        navigationManager.navigate(PermissionsNav(LOGIN_ROUTE.replace("{url}", Uri.encode(deepLink ?: "dkpsx://home"))))

    /**
     * Builds a new EmbeddedConfig on each call and reads its onboarding URL.
     */
    override fun onboardingUrl(): String = EmbeddedConfig().onboarding

    // The geolocation client keeps no time of its checks: none counts as slow.
    override val geolocationDuration: Flow<Long> = flowOf(0L)

    /** Whether the session's token carries [permission]'s claim (for [MinoTiaPermissions.DenyDeposit]: deposits are denied). */
    override fun hasPermission(permission: MinoTiaPermissions): Boolean? =
        permissionsCheck.checkPermission(permission)?.let { it == permission.allowing }
}

@Module
@InstallIn(SingletonComponent::class)
object FtueModule {
    /**
     * Singleton, so the whole app shares one data store over the application context.
     */
    @Provides
    @Singleton
    fun provideUserActionsDataStore(@ApplicationContext context: Context): UserActionsDataStore = UserActionsDataStoreImpl(context)

    @Provides
    @Singleton
    fun providePlinkoService(client: NetworkingClient, @Named(NetworkModule.API) domain: BaseDomain): PlinkoService =
        client.createService(domain, PlinkoService::class.java)

    /**
     * FtueEnvironmentImpl is unscoped, so each injection of FTUEEnvironment gets a new instance.
     */
    @Provides
    fun provideFtueEnvironment(impl: FtueEnvironmentImpl): FTUEEnvironment = impl
}
