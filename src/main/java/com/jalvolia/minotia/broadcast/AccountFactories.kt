/*
 * Passes straight through to HeaderDependencies. Each method calls a dependency function again on
 * every use, and nothing is cached here.
 */
package com.jalvolia.minotia.broadcast

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.minotia.header.state.HeaderDependencies
import java.time.ZonedDateTime
import javax.inject.Inject

/**
 * The account platform's pieces the home's login dialogs use: the sign-in pages, the permissions a
 * login grants, and the last session's times and toast format (from the session token), as the
 * header has them.
 */
class AccountFactories @Inject constructor(private val dependencies: HeaderDependencies) {
    /**
     * Calls the header's factory on every use; the intent is not kept.
     */
    fun loginIntentFactory(): Intent = dependencies.loginIntentFactory()

    /**
     * Likewise, a new call to the registration factory each time.
     */
    fun registrationIntentFactory(): Intent = dependencies.registrationIntentFactory()

    /** Records the [permissions] a login in [flow] granted. */
    fun trackEvent(permissions: List<MinoTiaPermissions>, flow: CoreFlow) = dependencies.permissionsUpdater(permissions, flow)

    /** The last login. */
    fun startTime(): ZonedDateTime? = dependencies.decodedJwe()?.lastLoginAsZonedDateTime

    /** The last logout. */
    fun endTime(): ZonedDateTime? = dependencies.decodedJwe()?.lastLogoutAsZonedDateTime

    /** The site's last-login toast format. */
    fun productId(): String? = dependencies.flowConfig()
}
