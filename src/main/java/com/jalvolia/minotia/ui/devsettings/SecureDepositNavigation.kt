/*
 * Zero-argument callback that, when invoked, passes the route held by
 * FinancialWebviewType.SECURE_DEPOSIT to onNavigate.
 */
package com.jalvolia.minotia.ui.devsettings

import com.minotia.webview.state.FinancialWebviewType
import kotlin.jvm.internal.Lambda

internal class SecureDepositNavigation(
    private val onNavigate: Function1<String, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onNavigate(FinancialWebviewType.SECURE_DEPOSIT.route)
    }
}
