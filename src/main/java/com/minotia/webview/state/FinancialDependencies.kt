package com.minotia.webview.state

import com.jalvolia.minotia.common.model.frc.FinancialConfig
import com.jalvolia.redux.Middleware
import com.minotia.webview.dkjsbridge.DkJsBridge

/** What the app gives the deposit / withdraw web view. */
class FinancialDependencies(
    val userAgent: String,
    val middlewares: List<Middleware<WebviewState>>,
    val jsBridge: DkJsBridge,
    val financialConfig: () -> FinancialConfig?,
    /** Refreshes what the deposit page needs (the location) before it is loaded again. */
    val refreshSecureDeposit: suspend (reason: String) -> Unit,
    /** Base URLs of the deposit and withdraw pages. */
    val secureDepositUrl: () -> String,
    val withdrawUrl: () -> String,
    val dismiss: () -> Unit,
    val onQuickDepositSuccessful: () -> Unit,
)
