package com.jalvolia.minotia.permissions.redux

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Where the corrective-actions pages live: one page per permission name, on the site's web host. */
class PermissionsDependencies(private val webBaseDomain: String) {
    fun correctiveActionsPath(permissionName: String): String =
        webBaseDomain.trimEnd('/') + "/corrective-actions/" + permissionName
}

/** The permissions store and what its pages need. */
class PermissionsRedux(val store: Store<PermissionsState>, val dependencies: PermissionsDependencies)

/** The corrective-actions screen's view model: the permission check's state, which leaving resets. */
@HiltViewModel
class PermissionsViewModel @Inject constructor(baseDomainConfig: BaseDomainConfig) : ViewModel() {
    val permissionsRedux = PermissionsRedux(
        createStore({ state, action -> if (action == PermissionsAction.Reset) PermissionsState() else state }, PermissionsState(), null),
        PermissionsDependencies(baseDomainConfig.mvcBaseDomain),
    )

    fun resetState() = permissionsRedux.store.dispatch(PermissionsAction.Reset)
}
