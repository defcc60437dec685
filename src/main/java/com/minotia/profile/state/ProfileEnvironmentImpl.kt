/*
 * Implements the profile environment by forwarding login, logout, login intent and permission
 * calls to the matching function properties of the host. The session time getters re-read the
 * host's session on every call, and the config repository receives a lambda, so the host's web
 * view config is read only when that lambda is invoked.
 */
package com.minotia.profile.state

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope as A_2

class ProfileEnvironmentImpl(
    val host: ProfileHost,
    scope: A_2
) : ProfileEnvironment {
    // A new handler is created on every access.
    override val loginIntentHandler: (Intent) -> Unit
        get() = { intent ->
            host.loginIntentHandler.invoke(intent)
        }

    override fun onLoginClicked() {
        host.onLoginClicked.invoke()
    }

    override fun onLogoutClicked() {
        host.onLogoutClicked.invoke()
    }

    fun requestPermissions(permissions: List<MinoTiaPermissions>, coreFlow: CoreFlow) {
        host.requestPermissions.invoke(permissions, coreFlow)
    }

    /**
     * Yields null when the host's session getter returns null.
     */
    val currentSession: () -> ZonedDateTime? = {
        host.sessionJwe.invoke()?.currentSessionAsZonedDateTime
    }

    val lastLogin: () -> ZonedDateTime? = {
        host.sessionJwe.invoke()?.lastLoginAsZonedDateTime
    }

    val lastLogout: () -> ZonedDateTime? = {
        host.sessionJwe.invoke()?.lastLogoutAsZonedDateTime
    }

    // The profile screens read the header data and the app config through these.
    val profileDataSource = ProfileDataSource(host.profileData)
    val configRepository = ProfileConfigRepository { host.webViewConfig }
}
