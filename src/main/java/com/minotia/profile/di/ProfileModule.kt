/*
 * Provides the profile menu's ProfileHost as an anonymous object over UserAuthSystem's user flow.
 * The name and header flows both derive from userAuthState, so a sign-in or sign-out reaches the
 * profile without this module holding the user itself. The only mutable field is loginLauncher:
 * the profile screen fills it while shown, and onLoginClicked reads it on each click.
 */
package com.minotia.profile.di

import android.content.Context
import android.content.Intent
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.common.system.RefreshUserAuth
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.permissions.redux.PermissionsCheck
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.minotia.tracking.createTrackingMiddleware
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.minotia.profile.state.ProfileHeaderState
import com.minotia.profile.state.ProfileHost
import com.minotia.profile.state.ProfileState
import com.minotia.profile.state.SessionJwe
import com.minotia.webview.WebViewConfig
import dagger.Module
import java.math.BigDecimal
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Gives the profile menu the signed-in user from [UserAuthSystem] (name, avatar, crowns), the app's
 * tracking, the permissions check, login (the sign-in page, launched by the screen's launcher) and
 * logout. No code decodes the session token's times, so [ProfileHost.sessionJwe] gives none.
 */
@Module
@InstallIn(SingletonComponent::class)
object ProfileModule {
    /**
     * The binding carries no scope annotation, so each injection of ProfileHost calls this method
     * and gets a new object with its own loginLauncher.
     */
    @Provides
    fun provideProfileHost(
        userAuthSystem: UserAuthSystem,
        trackingCoordinator: TrackingCoordinator,
        authSessionManager: AuthSessionManager,
        permissionsCheck: PermissionsCheck,
        @ApplicationContext context: Context,
    ): ProfileHost = object : ProfileHost {
        // Emits the current user, or null while signed out; both flows below start from it.
        private val users = userAuthSystem.userAuthState.map { it.user }
        // Eagerly starts collecting at once in its own IO scope. The initial value is taken from
        // the store's current user, so entrantName.value is right before the first emission.
        override val entrantName = users.map { it?.displayName }
            .stateIn(CoroutineScope(SupervisorJob() + Dispatchers.IO), SharingStarted.Eagerly, userAuthSystem.store.state.user?.displayName)
        // A cold flow mapped anew for each collector. With no user, every field takes its empty
        // value: 0 crowns, a null name, an empty avatar URL, and zero funds and bonus.
        override val profileData = users.map { user ->
            ProfileHeaderState(
                crownsBalance = user?.frequentPlayerPoints ?: 0,
                nameText = user?.displayName,
                avatarUrl = user?.avatarUrl.orEmpty(),
                totalPlayableFunds = user?.accountBalance ?: BigDecimal.ZERO,
                bonusBalance = user?.pendingBonus ?: BigDecimal.ZERO,
            )
        }
        // Only the shared tracking middleware, typed on ProfileState; the profile tracking
        // middleware dispatches the EventData it sends.
        override val middlewares = listOf(createTrackingMiddleware<ProfileState>(trackingCoordinator))
        override val trackingCoordinator = authSessionManager
        // A login's result: the session cookies it left become the session, then the user is fetched.
        override val loginIntentHandler: (Intent) -> Unit = { userAuthSystem.store.dispatch(RefreshUserAuth(false)) }
        // Stays null until the profile screen sets it.
        override var loginLauncher: ((Intent) -> Unit)? = null
        // The safe call makes a click do nothing while no launcher is set; the login intent is
        // built from the application context on each click.
        override val onLoginClicked: () -> Unit = { loginLauncher?.invoke(createLoginIntent(context)) }
        override val onLogoutClicked: () -> Unit = { userAuthSystem.store.dispatch(UserAuthAction.Logout) }
        override val requestPermissions: (List<MinoTiaPermissions>, CoreFlow) -> Unit = permissionsCheck::check
        // Always null, so any session times read through the host stay unset.
        override val sessionJwe: () -> SessionJwe? = { null }
        override val webViewConfig = WebViewConfig()
    }
}
