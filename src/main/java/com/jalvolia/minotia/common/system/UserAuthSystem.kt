/*
 * Owns the auth store and runs its side effects. Every dispatch passes through sideEffects, which
 * hands the action to the reducers first and then starts network work on an IO scope; that work
 * dispatches back into the same store. A collector started in init saves each later state, and
 * RefreshUserAuth chains cookie capture, a JWE refresh and a new FetchUser in that order.
 */
package com.jalvolia.minotia.common.system

import android.content.Context
import android.webkit.CookieManager
import com.braze.Braze
import com.jalvolia.minotia.cookies.CookieStoreSystem
import com.jalvolia.minotia.network.DashesService
import com.jalvolia.minotia.network.UserService
import com.jalvolia.minotia.permissions.api.JweRefreshService
import com.jalvolia.minotia.userAuth.AuthUserEnvironment
import com.jalvolia.minotia.userAuth.GsonProvider
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.jalvolia.minotia.userAuth.UserAuthMinoTiaSystemOwner
import com.jalvolia.minotia.userAuth.UserAuthReducer
import com.jalvolia.minotia.userAuth.UserAuthState
import com.jalvolia.minotia.userAuth.fetchUserCoroutine
import com.jalvolia.minotia.userAuth.logoutCoroutine
import com.jalvolia.minotia.userAuth.refreshJweCoroutine
import com.jalvolia.minotia.userAuth.saveUserAuthState
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.jalvolia.tracking.manager.TrackingManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * The signed-in user and their session: the store [UserAuthReducer] reduces, the side effects of
 * its actions (fetching the user, refreshing the JWE, logging out at the back end) and the saving of every new state, which
 * [com.jalvolia.minotia.userAuth.UserAuthStateLoader] reads back at start.
 */
@Singleton
class UserAuthSystem @Inject internal constructor(
    @ApplicationContext private val context: Context,
    private val environment: AuthUserEnvironment,
    private val gsonProvider: GsonProvider,
    private val dashes: DashesService,
    private val jweRefreshService: JweRefreshService,
    val trackingManager: TrackingManager,
    private val cookieStoreSystem: CookieStoreSystem,
    private val userService: UserService,
) : UserAuthMinoTiaSystemOwner {
    /**
     * SupervisorJob means one failing side-effect coroutine cancels neither the others nor the
     * save collector. Dispatchers.IO keeps every launched job off the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Created on first access, not at injection.
     */
    val brazeService: Braze by lazy { Braze.getInstance(context) }

    /**
     * The first reducer swaps in an InitAction's stored state whole and returns any other state
     * unchanged, while UserAuthReducer(this) handles the auth actions. The middleware routes every
     * dispatch through sideEffects.
     */
    override val store: Store<UserAuthState> = createStore(
        combineReducers({ state, action -> if (action is InitAction) action.state else state }, UserAuthReducer(this)),
        UserAuthState(),
        applyMiddleware(listOf(createMiddleware(::sideEffects))),
    )

    /** The readers' name for this system as the holder of [userAuthState]. */
    val userAuthViewModel: UserAuthSystem get() = this

    /**
     * Being a StateFlow, it always has a current value, and collectors receive only distinct
     * successive states.
     */
    val userAuthState: StateFlow<UserAuthState> get() = store.stateFlow

    init {
        // The empty first state is not saved, so it never overwrites the stored one before it is read.
        // Collecting starts here, before any dispatch: a later start would drop a changed state as the first.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // A StateFlow conflates, so when states change faster than saving finishes, only the
            // newest pending state is saved, and the last state is always among those saved.
            store.stateFlow.drop(1).collect { environment.saveUserAuthState(context, gsonProvider, it) }
        }
    }

    /**
     * The same store that userAuthState reads.
     */
    fun userAuth(): Store<UserAuthState> = store

    /** The session's `iv` and `jwe` cookies as the state's authentication. */
    private fun takeSession(store: Store<UserAuthState>, cookies: List<com.jalvolia.minotia.cookies.DkCookie>) {
        // associate keeps the last cookie when a name repeats.
        val values = cookies.associate { it.name to it.value }
        // iv is taken even when empty. jwe is taken only when non-empty, is flagged as a refresh,
        // and is dispatched after iv. A list with neither cookie dispatches nothing.
        values["iv"]?.let { store.dispatch(UserAuthAction.SetAuthValue("iv", it)) }
        values["jwe"]?.takeIf { it.isNotEmpty() }?.let { store.dispatch(UserAuthAction.SetAuthValue("jwe", it, isRefresh = true)) }
    }

    private fun sideEffects(store: Store<UserAuthState>, next: (Action) -> Unit, action: Action) {
        // The reducers apply the action before any side effect starts, so the coroutines below see
        // the updated state.
        next(action)
        // Actions not listed here only reach the reducers.
        when (action) {
            is UserAuthAction.FetchUser -> scope.launch { fetchUserCoroutine(store, action.isFromLogin, dashes, context) }
            is RefreshUserAuth -> {
                // The session cookies a sign-in left on the API domain become the state's at once, so
                // what follows the sign-in (its permission check) reads the new session.
                takeSession(store, cookieStoreSystem.apiCookies())
                // These steps run in order in one coroutine: the refresh returns, its cookies are
                // taken, and only then is the user fetched, so the fetch uses the refreshed
                // session.
                scope.launch {
                    refreshJweCoroutine(jweRefreshService)
                    // Then those this refresh left.
                    takeSession(store, cookieStoreSystem.restoreCookiesFromFlow())
                    // This dispatch passes back through sideEffects, which launches
                    // fetchUserCoroutine as its own coroutine.
                    store.dispatch(UserAuthAction.FetchUser())
                }
            }
            // The session's cookies live in the web view store (the API client's cookie jar).
            is UserAuthAction.Logout -> scope.launch { logoutCoroutine(userService, "", "") { CookieManager.getInstance().removeAllCookies(null) } }
        }
    }
}
