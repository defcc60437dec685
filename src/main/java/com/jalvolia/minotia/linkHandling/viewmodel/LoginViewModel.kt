/*
 * Serves the login page opened from deep links. A store holds the page's login launcher, and an
 * interactor checks permissions against the back end and publishes the outcome. The page
 * dispatches LoginEvent.Start with its launcher, then calls checkPermissions. The interactor
 * queries each permission in turn on the view model's scope and writes one result into
 * LoginCoreActions. The page observes that result and clears it once handled. Separately,
 * loginTimestamp emits the current time whenever the auth token changes to a new non-null value;
 * sign-outs are filtered out. A user already signed in when collection starts yields one emission
 * at once.
 */
package com.jalvolia.minotia.linkHandling.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.permissions.api.PermissionsService
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import com.minotia.header.state.HeaderDependencies
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** What the login page for deep links sends its store. */
sealed class LoginEvent : Action {
    /** Hands the store the page's login/signup launcher. */
    data class Start(val launch: (Intent) -> Unit) : LoginEvent()
}

/** The login page's launcher for the account platform's login/signup, once the page has started. */
data class LoginState(val launchLogin: ((Intent) -> Unit)? = null)

/** The signed-in state, the account platform's login page and the last permission check's result. */
class LoginCoreActions(
    private val userAuthSystem: UserAuthSystem,
    private val loginIntentFactory: () -> Intent,
) {
    /**
     * A StateFlow, so a collector that subscribes late still gets the pending result. The result
     * stays set until clearPermissionCheckResult sets it back to null.
     */
    private val checkResult = MutableStateFlow<Triple<Boolean, String, CoreFlow>?>(null)

    /** The time (ms) of the latest sign-in seen, emitted each time the user signs in. */
    val loginTimestamp: Flow<Long> = userAuthSystem.store.stateFlow
        .map { it.authentication?.jwe }
        .distinctUntilChanged()
        .filter { it != null }
        .map { System.currentTimeMillis() }

    /** Whether granted, the reason when not, and the flow that was checked; null while none is pending. */
    val permissionCheckResult: Flow<Triple<Boolean, String, CoreFlow>?> = checkResult

    /**
     * Reads the auth state at call time, not a cached value. A missing authentication counts as
     * signed out.
     */
    fun isLoggedIn(): Boolean = userAuthSystem.store.state.authentication?.isAuthenticated() == true

    /**
     * Invokes the factory on every call. The page uses the Intent to launch the account platform's
     * login.
     */
    fun loginIntent(): Intent = loginIntentFactory()

    /**
     * Internal, so the result is published from within the module, by the interactor here. A
     * StateFlow does not re-emit a value equal to the current one, so an identical triple does not
     * notify collectors twice.
     */
    internal fun setPermissionCheckResult(result: Triple<Boolean, String, CoreFlow>) {
        checkResult.value = result
    }

    /**
     * Collectors see null again, which means no check is pending.
     */
    fun clearPermissionCheckResult() {
        checkResult.value = null
    }
}

/**
 * Checks permissions against the back end's restrictions (`restrictions/v1/{permission_name}`):
 * a permission is granted when no restriction comes back for it.
 */
class LoginInteractor(
    val coreActions: LoginCoreActions,
    private val permissionsService: PermissionsService,
    private val scope: CoroutineScope,
) {
    fun checkPermissions(permissions: List<MinoTiaPermissions>, flow: CoreFlow) {
        // Runs on the given scope: if the view model is cleared, an unfinished check is cancelled
        // and no result is published.
        scope.launch {
            var reason: String? = null
            // Permissions are checked in order, and the loop stops at the first one with a reason,
            // so later ones are not queried. An empty list publishes a granted result with an
            // empty reason.
            for (permission in permissions) {
                val result = permissionsService.getCorrectiveActions(permission.permNameNoPrefix())
                val response = result.data()
                reason = when {
                    // With no body, the request counts as denied. The reason is the exception's
                    // message, or else a text naming the HTTP error code.
                    response == null -> result.exception()?.message ?: "HTTP Error getting restrictions: ${result.errorCode()}"
                    // Any restriction denies, with the explanation as the reason or, failing that,
                    // the header. If both are null, the reason stays null and this permission
                    // counts as granted.
                    !response.restrictions.isNullOrEmpty() -> response.getExplanation() ?: response.getHeader()
                    else -> null
                }
                if (reason != null) break
            }
            // Example: for permissions A and B, where A is restricted with explanation X, B is
            // never queried and the result is (false, X, flow). With no restrictions, it is (true,
            // "", flow).
            coreActions.setPermissionCheckResult(Triple(reason == null, reason.orEmpty(), flow))
        }
    }
}

/** The view model of [com.jalvolia.minotia.linkHandling.LoginRequestForDeeplinks]. */
@HiltViewModel
class LoginViewModel @Inject constructor(
    userAuthSystem: UserAuthSystem,
    headerDependencies: HeaderDependencies,
    permissionsService: PermissionsService,
) : ViewModel() {
    /**
     * Uses viewModelScope, so permission checks end when the view model is cleared.
     */
    val interactor = LoginInteractor(
        LoginCoreActions(userAuthSystem, headerDependencies.loginIntentFactory),
        permissionsService,
        viewModelScope,
    )

    /**
     * The reducer only records the launcher from Start; every other action returns the state
     * unchanged.
     */
    val store: Store<LoginState> = createStore(
        { state, action -> if (action is LoginEvent.Start) state.copy(launchLogin = action.launch) else state },
        LoginState(),
        null,
    )
}
