/*
 * Declares the profile menu's state, the actions its store handles, and the interfaces through
 * which the app feeds it. ProfileHost supplies the user's flows, the middlewares, and the login,
 * logout and permission callbacks. ProfileEnvironmentFactory wraps a host and a scope on the IO
 * dispatcher into a ProfileEnvironmentImpl. ProfileDataChanged and ProfileNameChanged carry the
 * host's flow values into ProfileState, where the reducer copies them; BannerDialogConfig opens
 * the dialog.
 */
package com.minotia.profile.state

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.redux.Action
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.minotia.state.DialogDismissSource
import com.minotia.state.DialogType
import com.minotia.webview.WebViewConfig
import java.math.BigDecimal
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** What the profile header shows of the signed-in user. */
data class ProfileHeaderState(
    val crownsBalance: Int = 0,
    val nameText: String? = null,
    val avatarUrl: String = "",
    val totalPlayableFunds: BigDecimal = BigDecimal.ZERO,
    val bonusBalance: BigDecimal = BigDecimal.ZERO,
)

/** The profile dialog; hidden while [visible] is false. */
data class ProfileDialogState(
    val visible: Boolean = false,
    val type: DialogType = DialogType.STANDARD,
    val titleRes: Int? = null,
    val messageRes: Int? = null,
    val positiveRes: Int? = null,
    val negativeRes: Int? = null,
    val icon: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val dismissSource: DialogDismissSource = DialogDismissSource.None,
    val positiveAction: (() -> Unit)? = null,
    val negativeAction: (() -> Unit)? = null,
    val keepOpen: Boolean = false,
    val cancelable: Boolean = false,
)

/** The profile menu's store state. */
data class ProfileState(
    val entrantName: String? = null,
    val versionNumber: String = "",
    val profileData: ProfileHeaderState = ProfileHeaderState(),
    val currentSession: ZonedDateTime? = null,
    val lastLogin: ZonedDateTime? = null,
    val lastLogout: ZonedDateTime? = null,
    val permissions: List<MinoTiaPermissions> = emptyList(),
    val dialog: ProfileDialogState = ProfileDialogState(),
)

/**
 * Dispatched by the Log In row. LogoutClicked is dispatched by the Log Out row, and the profile
 * tracking middleware also records it as CLICK_LOGOUT.
 */
object LoginClicked : ReduxAction
object LogoutClicked : ReduxAction
/**
 * Carries the sign-in page's result data; the profile screen dispatches it only when the result
 * has data.
 */
data class LoginIntent(val value: Intent) : ReduxAction
/**
 * These carry values of the same types as ProfileState's currentSession, lastLogin, lastLogout and
 * permissions fields.
 */
data class SetCurrentSession(val value: ZonedDateTime?) : ReduxAction
data class SetLastLogin(val value: ZonedDateTime?) : ReduxAction
data class SetLastLogout(val value: ZonedDateTime?) : ReduxAction
data class SetPermissions(val value: List<MinoTiaPermissions>) : ReduxAction
/**
 * The reducer copies data into profileData and name into entrantName and keeps every other field;
 * a non-null entrantName is what the screen reads as signed in.
 */
data class ProfileDataChanged(val data: ProfileHeaderState) : ReduxAction
data class ProfileNameChanged(val name: String?) : ReduxAction

/** The session times the user's token carries. */
interface SessionJwe {
    /**
     * Each time is nullable; when sessionJwe returns no token, there are no times at all.
     */
    val currentSessionAsZonedDateTime: ZonedDateTime?
    val lastLoginAsZonedDateTime: ZonedDateTime?
    val lastLogoutAsZonedDateTime: ZonedDateTime?
}

/** What the app hands the profile menu: the user's data and the actions it may start. */
interface ProfileHost {
    /**
     * A StateFlow, so the current name can be read without collecting; profileData is a plain Flow
     * and needs a collector.
     */
    val entrantName: StateFlow<String?>
    val profileData: Flow<ProfileHeaderState>
    /**
     * Store middlewares in curried form: the store, then the next dispatch, then the action.
     */
    val middlewares: List<(Store<ProfileState>) -> ((Action) -> Unit) -> (Action) -> Unit>
    val trackingCoordinator: AuthSessionManager
    /**
     * Takes the sign-in result intent; the app's host ignores the intent and dispatches a
     * user-auth refresh.
     */
    val loginIntentHandler: (Intent) -> Unit
    /** Starts the sign-in page for a result; the profile screen sets it while shown. */
    var loginLauncher: ((Intent) -> Unit)?
    val onLoginClicked: () -> Unit
    val onLogoutClicked: () -> Unit
    val requestPermissions: (List<MinoTiaPermissions>, CoreFlow) -> Unit
    /**
     * A function, so each call reads the session afresh; null means there are no session times.
     */
    val sessionJwe: () -> SessionJwe?
    /** The web pages the profile rows open. */
    val webViewConfig: WebViewConfig
}

/**
 * What createProfileReducer receives: the login-result handler and the login and logout callbacks.
 */
interface ProfileEnvironment {
    val loginIntentHandler: (Intent) -> Unit
    fun onLoginClicked()
    fun onLogoutClicked()
}

/** The app config as the financial center reads it. */
fun interface ProfileConfigRepository {
    /**
     * The profile screen calls it on every recomposition of the main menu and the how-to-play
     * page, and reads knownLinks from the result.
     */
    fun appConfig(): WebViewConfig
}

/** The profile header's data, as the account header reads it. */
class ProfileDataSource(val profileState: Flow<ProfileHeaderState>)

object ProfileEnvironmentFactory {
    /**
     * CoroutineScope adds its own Job to the dispatcher, so each call gets a new scope that no
     * caller's job cancels.
     */
    fun createProfileEnvironment(host: ProfileHost, ioDispatcher: CoroutineDispatcher) =
        ProfileEnvironmentImpl(host, CoroutineScope(ioDispatcher))
}

/** Shows the profile dialog; null title, message and answer labels keep the shown ones. */
data class BannerDialogConfig(
    val type: DialogType = DialogType.BANNER,
    val titleRes: Int? = null,
    val messageRes: Int? = null,
    val positiveRes: Int? = null,
    val negativeRes: Int? = null,
    val icon: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val dismissSource: DialogDismissSource = DialogDismissSource.None,
    val positiveAction: (() -> Unit)? = null,
    val negativeAction: (() -> Unit)? = null,
    val keepOpen: Boolean = false,
) : ReduxAction
