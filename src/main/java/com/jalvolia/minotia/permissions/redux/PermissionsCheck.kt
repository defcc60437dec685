/*
 * Decides whether the session may run a core flow. Each permission is first judged from the
 * session token's claims, and only a refused one starts the store, whose middlewares ask the back
 * end, geolocate or open the corrective-actions page. A second middleware watches for the actions
 * that end a check and writes the outcome to the result flow, which screens observe and reset with
 * clearResult.
 */
package com.jalvolia.minotia.permissions.redux

import com.auth0.jwt.JWT
import com.auth0.jwt.exceptions.JWTDecodeException
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.geolocation.GeolocationRepository
import com.jalvolia.minotia.navigation.NavigationManager
import com.jalvolia.minotia.permissions.api.PermissionsService
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's permission check: a flow's permissions are read from the session token's claims
 * (`DKP-*`); a refused one is taken to the back end's restrictions, which geolocating or the
 * corrective-actions page may lift. [result] is the last check's outcome for the screens: passed,
 * the message to show, and the flow.
 */
@Singleton
class PermissionsCheck @Inject constructor(
    service: PermissionsService,
    geolocationRepository: GeolocationRepository,
    navigationManager: NavigationManager,
    private val userAuthSystem: UserAuthSystem,
) {
    /**
     * SupervisorJob keeps one failed launch, such as a restrictions call or geolocation, from
     * cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val checkResult = MutableStateFlow<Triple<Boolean, String, CoreFlow>?>(null)
    val result: StateFlow<Triple<Boolean, String, CoreFlow>?> get() = checkResult

    val store: Store<PermissionsState> = createStore(
        ::reducePermissions,
        PermissionsState(),
        applyMiddleware(
            listOf(
                permissionsMiddleware(service, geolocationRepository, navigationManager, scope),
                // A refused permission's check ends with an error, or passes once geolocating lifted it.
                createMiddleware { store, next, action ->
                    next(action)
                    // A null flow means no check is under way, for example after
                    // CorrectiveActionEnded reset the state, so nothing is reported.
                    val flow = store.state.coreFlow ?: return@createMiddleware Unit
                    when (action) {
                        is PermissionsAction.SetError -> checkResult.value = Triple(false, store.state.error.orEmpty(), flow)
                        PermissionsAction.GeolocationCompleted -> checkResult.value = Triple(true, "", flow)
                        else -> Unit
                    }
                    Unit
                },
            ),
        ),
    )

    /** Whether the session holds [permission]: its claim for a granting one, no claim for a denying one. */
    fun checkPermission(permission: MinoTiaPermissions): Boolean? {
        // Returns null rather than false when signed out; check() counts null as refused, the same
        // as false.
        val jwe = userAuthSystem.userAuthState.value.authentication?.jwe ?: return null
        val claimed = try {
            !JWT.decode(jwe).getClaim(permission.claimKey).isMissing
        } catch (exception: JWTDecodeException) {
            return null
        }
        // An allowing permission passes only if its claim is present. A denying one (allowing
        // false) passes only if its claim is absent, because then false == false.
        return claimed == permission.allowing
    }

    /** Checks [permissions] for [coreFlow]. */
    fun check(permissions: List<MinoTiaPermissions>, coreFlow: CoreFlow) {
        // Goes in list order and stops at the first permission not proven held, so an empty list
        // passes at once.
        val refused = permissions.firstOrNull { checkPermission(it) != true }
        if (refused == null) {
            checkResult.value = Triple(true, "", coreFlow)
            return
        }
        // The order matters. Check has to set selectedPermission before RequestRestrictions, whose
        // middleware does nothing without it. ShowLoading comes after Check because Check rebuilds
        // the state with loading false.
        store.dispatch(PermissionsAction.Check(permissions, coreFlow, refused))
        store.dispatch(PermissionsAction.ShowLoading)
        store.dispatch(PermissionsAction.RequestRestrictions)
    }

    fun clearResult() {
        checkResult.value = null
    }
}
