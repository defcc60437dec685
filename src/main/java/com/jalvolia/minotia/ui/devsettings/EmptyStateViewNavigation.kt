/*
 * Zero-argument callback that, when invoked, passes the fixed route "dev-settings/emptystateview"
 * to onNavigate.
 */
package com.jalvolia.minotia.ui.devsettings

import kotlin.jvm.internal.Lambda

internal class EmptyStateViewNavigation(
    private val onNavigate: Function1<String, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onNavigate("dev-settings/emptystateview")
    }
}
