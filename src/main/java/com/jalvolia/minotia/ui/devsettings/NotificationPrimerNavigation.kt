/*
 * Zero-argument callback that, when invoked, passes the fixed route "ftue/notificationPrimer" to
 * onNavigate.
 */
package com.jalvolia.minotia.ui.devsettings

import kotlin.jvm.internal.Lambda

internal class NotificationPrimerNavigation(
    private val onNavigate: Function1<String, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onNavigate("ftue/notificationPrimer")
    }
}
