/*
 * Zero-argument callback that, when invoked, passes the fixed route "payout_range_demo_route" to
 * onNavigate.
 */
package com.jalvolia.minotia.ui.devsettings

import kotlin.jvm.internal.Lambda

internal class PayoutRangeDemoNavigation(
    private val onNavigate: Function1<String, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onNavigate("payout_range_demo_route")
    }
}
