/*
 * Supplies the header's HeaderDependencies as an anonymous object over tracking, geolocation,
 * permissions and the user auth system. Header content flows from userAuthState joined with the
 * geolocation status. Login and registration intents come from the account platform. Permission
 * lookups pass through PermissionsCheck. The object is built fresh on each request.
 */
package com.minotia.header.di

import android.content.Context
import android.content.Intent
import com.jalvolia.accountplatform.AccountPlatformEntry
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.common.system.RefreshUserAuth
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.geolocation.GeolocationRepository
import com.jalvolia.minotia.permissions.redux.PermissionsCheck
import com.jalvolia.minotia.tracking.createTrackingMiddleware
import com.minotia.header.state.DecodedJwe
import com.minotia.header.state.GeoloationStatus
import com.minotia.header.state.HeaderDependencies
import com.minotia.header.state.HeaderUpdate
import com.minotia.header.state.LoginIntentHandler
import com.minotia.header.state.MinoTiaHeaderState
import com.minotia.header.state.UserInfo
import com.minotia.webview.KnownLinks
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * Gives the header the app's systems: the signed-in user of [UserAuthSystem] (balance, avatar, the
 * count of new notifications that lights the bell), the location check and the permissions check.
 * A login's result refreshes the session. No code decodes the session token's login times, and the
 * geolocation client keeps no time of its checks, so those stay empty.
 */
@Module
@InstallIn(SingletonComponent::class)
object HeaderModule {

    /**
     * No scope annotation is present, so Hilt calls this again for each injection and every caller
     * gets its own object and its own login handler.
     */
    @Provides
    fun provideHeaderDependencies(
        @ApplicationContext context: Context,
        trackingCoordinator: TrackingCoordinator,
        geolocationRepository: GeolocationRepository,
        permissionsCheck: PermissionsCheck,
        userAuthSystem: UserAuthSystem,
    ): HeaderDependencies = object : HeaderDependencies {
        // The tracking middleware is typed to the header state, so it sees the header store's
        // actions, including the EventData the header's click middleware dispatches.
        override val middleware = listOf(createTrackingMiddleware<MinoTiaHeaderState>(trackingCoordinator))
        // An update replaces the whole header update, so it carries the location check's status too.
        override val stateUpdates: Flow<HeaderUpdate> =
            combine(userAuthSystem.userAuthState.map { it.user }, geolocationRepository.headerStatus) { user, geolocation ->
                HeaderUpdate(
                    userInfo = UserInfo(user?.accountBalance?.toPlainString(), user?.avatarUrl.orEmpty()),
                    isLoggedIn = user != null,
                    hasNotifications = (user?.notificationCount ?: 0) > 0,
                    geolocationStatus = geolocation,
                )
            }
        // This is the same flow that feeds stateUpdates, so the status also reaches the header on
        // its own.
        override val geolocationStatusUpdates: Flow<GeoloationStatus> = geolocationRepository.headerStatus
        // map does not drop repeats, so every auth state emission yields a value, even when
        // fetchingUser is unchanged.
        override val loadingUpdates: Flow<Boolean> = userAuthSystem.userAuthState.map { it.fetchingUser }
        override val permissionCheckResult: Flow<Triple<Boolean, String, CoreFlow>?> = permissionsCheck.result
        // emptyFlow completes without emitting, so a collector of the duration never receives a
        // value.
        override val geolocationDuration: Flow<Long> = emptyFlow()
        override val decodedJwe: () -> DecodedJwe? = { null }
        // A login's result: the session cookies it left become the session, then the user is fetched.
        override val loginIntentDispatcher: (Intent) -> Unit = { userAuthSystem.store.dispatch(RefreshUserAuth(false)) }
        // The method reference passes the permission list and the flow straight to
        // PermissionsCheck.check.
        override val permissionsUpdater: (List<MinoTiaPermissions>, CoreFlow) -> Unit = permissionsCheck::check
        override val loginIntentFactory: () -> Intent = { createLoginIntent(context, AccountPlatformEntry.LOGIN) }
        override val registrationIntentFactory: () -> Intent =
            { createLoginIntent(context, AccountPlatformEntry.REGISTRATION) }
        // Returning null makes showLastLoginToast return before showing anything.
        override val flowConfig: () -> String? = { null }
        // A single handler per dependencies object, so getLoginIntentHandler hands back the same
        // KnownLinks instance on every call.
        private val loginIntentHandler = object : LoginIntentHandler {
            override val knownLinks = KnownLinks()
        }
        override fun getLoginIntentHandler() = loginIntentHandler
        override fun clearPermissionCheckResult() = permissionsCheck.clearResult()
        // Whether the token carries the permission's claim: the header reads DenyDeposit's as deposits denied.
        override fun checkPermission(permission: MinoTiaPermissions): Boolean? =
            permissionsCheck.checkPermission(permission)?.let { it == permission.allowing }
    }
}
