/*
 * Builds the corrective-actions screen's view model on the singleton PermissionsCheck store, so
 * every instance shares that store's state. It also makes the corrective-actions page addresses
 * from the configured web domain and exposes a refresh signal.
 */
package com.jalvolia.minotia.permissions.redux

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.permissions.viewmodel.CorrectiveActionsViewModel
import com.jalvolia.redux.Store
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Where the corrective-actions pages live: one page per permission name, on the site's web host. */
class PermissionsDependencies(private val webBaseDomain: String) {
    /**
     * trimEnd prevents a doubled slash, so a domain with or without a trailing "/" gives
     * domain/corrective-actions/NAME.
     */
    fun correctiveActionsPath(permissionName: String): String =
        webBaseDomain.trimEnd('/') + "/corrective-actions/" + permissionName
}

/** The permissions store and what its pages need. */
class PermissionsRedux(val store: Store<PermissionsState>, val dependencies: PermissionsDependencies)

/**
 * The corrective-actions screen's view model over the app's permission check ([PermissionsCheck]),
 * whose restrictions are asked again whenever the session's token changes or [refresh] is asked.
 */
@HiltViewModel
class PermissionsViewModel @Inject constructor(
    baseDomainConfig: BaseDomainConfig,
    userAuthSystem: UserAuthSystem,
    permissionsCheck: PermissionsCheck,
) : ViewModel() {
    val tokenProvider = PermissionsTokenProvider(userAuthSystem)

    /**
     * One buffered slot lets tryEmit in refresh succeed while a collector is busy. Because there
     * is no replay, a request made while nobody collects is dropped.
     */
    private val refreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val refreshEvents: Flow<Unit> get() = refreshRequests

    val permissionsRedux = PermissionsRedux(
        permissionsCheck.store,
        PermissionsDependencies(baseDomainConfig.mvcBaseDomain),
    )

    val permissionsSystem = PermissionsSystem(
        PermissionsSession(this, permissionsRedux.store, tokenProvider),
        permissionsRedux.store,
    ).also { it.start(viewModelScope) }

    fun refresh() = refreshRequests.tryEmit(Unit)

    /**
     * Declared after permissionsSystem because property initializers run top to bottom; placed
     * above it, this would see permissionsSystem uninitialized.
     */
    private val correctiveActions = CorrectiveActionsViewModel(permissionsSystem)

    /** Leaving the corrective-actions page backs out of the check. */
    fun resetState() = correctiveActions.backOut()
}
