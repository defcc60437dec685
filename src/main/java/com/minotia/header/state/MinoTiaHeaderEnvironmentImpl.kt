/*
 * Builds a HeaderEnvironment as an anonymous object that hands each operation to the given
 * HeaderDependencies. Login and logout times are worked out anew on every call by invoking
 * decodedJwe. Login intents and permission updates are passed on unchanged to the dispatcher and
 * the updater.
 */
package com.minotia.header.state

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import java.time.ZonedDateTime

internal object MinoTiaHeaderEnvironmentFactory {

    fun createHeaderEnvironment(
        dependencies: HeaderDependencies
    ): HeaderEnvironment = object : HeaderEnvironment {
        override val dependencies = dependencies

        // Yields null when decodedJwe returns null.
        override val lastLogin: () -> ZonedDateTime? = {
            with(dependencies.decodedJwe.invoke()) { this?.lastLoginAsZonedDateTime }
        }

        override val lastLogout: () -> ZonedDateTime? = {
            with(dependencies.decodedJwe.invoke()) {this?.lastLogoutAsZonedDateTime }
        }


        // A new handler is created on every access.
        override val handleLoginIntent: (Intent) -> Unit
            get() = {
                dependencies.loginIntentDispatcher.invoke(it)
            }

        // Forwards both arguments as given, with no filtering.
        override fun updatePermissions(
            permissions: List<MinoTiaPermissions>,
            coreFlow: CoreFlow
        ) {
            dependencies.permissionsUpdater.invoke(permissions, coreFlow)
        }
    }
}
