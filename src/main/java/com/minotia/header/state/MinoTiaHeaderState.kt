/*
 * Models the header's Redux state, the actions that change it, and the contracts through which the
 * app feeds it. The user-facing content sits in one HeaderUpdate, which is replaced as a whole by
 * StateUpdated. The other actions each carry a single field's new value. HeaderDependencies is the
 * app's side; HeaderEnvironment wraps it with login times and login-intent handling.
 */
package com.minotia.header.state

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.ReduxAction
import com.minotia.state.DialogState
import com.minotia.webview.KnownLinks
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

/** What the header shows of the signed-in user. */
data class UserInfo(
    val balance: String? = null,
    val avatarUrl: String = "",
)

/** One update of the header's content from the app's user, notification and location sources. */
data class HeaderUpdate(
    val userInfo: UserInfo = UserInfo(),
    val isLoggedIn: Boolean = false,
    val hasNotifications: Boolean = false,
    val geolocationStatus: GeoloationStatus = GeoloationStatus.PENDING,
)

/**
 * Every field has a default, so MinoTiaHeaderState() is a valid logged-out, pending state.
 * intentLauncher stays null until a launcher is supplied.
 */
data class MinoTiaHeaderState(
    val loading: Boolean = false,
    val geolocationEnabled: GeoloationStatus = GeoloationStatus.PENDING,
    val headerUpdate: HeaderUpdate = HeaderUpdate(),
    val error: String? = null,
    val permissions: List<MinoTiaPermissions> = emptyList(),
    val dialog: DialogState = DialogState(),
    val intentLauncher: ((Intent) -> Unit)? = null,
) {
    // The UI reads the header update's parts and the dialog under these names.
    val userInfo: UserInfo get() = headerUpdate.userInfo
    val isLoggedIn: Boolean get() = headerUpdate.isLoggedIn
    val hasNotifications: Boolean get() = headerUpdate.hasNotifications
    /**
     * This reads the status inside headerUpdate, which is a separate field from
     * geolocationEnabled, so the two can differ when different actions set them.
     */
    val geolocationStatus: GeoloationStatus get() = headerUpdate.geolocationStatus
    val dialogState: DialogState get() = dialog
}

/**
 * Carries a complete HeaderUpdate, so a sender must fill in every part, not just the one that
 * changed.
 */
data class StateUpdated(val headerUpdate: HeaderUpdate) : ReduxAction
data class LoadingChanged(val isLoading: Boolean) : ReduxAction
data class ErrorChanged(val error: String?) : ReduxAction
data class PermissionsUpdated(val permissions: List<MinoTiaPermissions>) : ReduxAction
data class GeolocationStatusChanged(val status: GeoloationStatus) : ReduxAction
/**
 * The intent is nullable because an activity result may come back with no data.
 */
data class LoginResultReceived(val intent: Intent?) : ReduxAction
/**
 * As a data class field, the lambda compares by reference, so two actions with equal-looking
 * launchers are only equal if they share the same instance.
 */
data class SetLoginResultHandler(val launcher: (Intent) -> Unit) : ReduxAction

/** The last login and logout times the session's token carries. */
interface DecodedJwe {
    /**
     * Either time is null when the token does not carry it.
     */
    val lastLoginAsZonedDateTime: ZonedDateTime?
    val lastLogoutAsZonedDateTime: ZonedDateTime?
}

/** Gives the links the header opens. */
interface LoginIntentHandler {
    val knownLinks: KnownLinks
}

/** What the app hands the header: its data flows and the actions it may start. */
interface HeaderDependencies {
    val middleware: List<Middleware<MinoTiaHeaderState>>
    val stateUpdates: Flow<HeaderUpdate>
    val geolocationStatusUpdates: Flow<GeoloationStatus>
    val loadingUpdates: Flow<Boolean>
    /**
     * Null means there is no pending result; clearPermissionCheckResult resets it.
     */
    val permissionCheckResult: Flow<Triple<Boolean, String, CoreFlow>?>
    val geolocationDuration: Flow<Long>
    /**
     * A function, so the token is decoded at each call; it returns null when there is nothing to
     * decode.
     */
    val decodedJwe: () -> DecodedJwe?
    val loginIntentDispatcher: (Intent) -> Unit
    val permissionsUpdater: (List<MinoTiaPermissions>, CoreFlow) -> Unit
    val loginIntentFactory: () -> Intent
    val registrationIntentFactory: () -> Intent
    /** The site's login toast text (see showLastLoginToast); null where the site shows none. */
    val flowConfig: () -> String?
    fun getLoginIntentHandler(): LoginIntentHandler
    fun clearPermissionCheckResult()
    /**
     * Null means the answer is not known, as opposed to true or false.
     */
    fun checkPermission(permission: MinoTiaPermissions): Boolean?
}

/**
 * Adds to the app's dependencies the login and logout times read at each call and the handler for
 * a login result intent.
 */
interface HeaderEnvironment {
    val dependencies: HeaderDependencies
    val lastLogin: () -> ZonedDateTime?
    val lastLogout: () -> ZonedDateTime?
    val handleLoginIntent: (Intent) -> Unit
    fun updatePermissions(permissions: List<MinoTiaPermissions>, coreFlow: CoreFlow)
    /**
     * The default delegates to the dependencies, so an implementation only overrides it to change
     * the lookup.
     */
    fun checkPermission(permission: MinoTiaPermissions): Boolean? = dependencies.checkPermission(permission)
}
