/*
 * Zero-argument callback that, when invoked, passes the fixed route "minotia/notifications/empty"
 * to onNavigate.
 */
package com.jalvolia.minotia.ui.devsettings

import kotlin.jvm.internal.Lambda

internal class EmptyNotificationsNavigation(
    private val onNavigate: Function1<String, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onNavigate("minotia/notifications/empty")
    }
}
