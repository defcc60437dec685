package com.minotia.webview.state

import android.webkit.WebView

/** The deposit / withdraw web view: which page it shows and where its flow stands. */
data class WebviewState(
    val webView: WebView?,
    val webviewType: FinancialWebviewType,
    val shouldProceedToChooseAccount: Boolean,
    val url: String,
    val title: String,
    val userAgent: String,
    val isLoading: Boolean,
    val quickDepositEnabled: Boolean?,
    val fundsNeeded: FundsNeededState?,
    val isChooseAccountPending: Boolean,
    val isGeolocationRefreshed: Boolean = true,
    val hasBeenDismissed: Boolean = false,
)

/** How much a quick deposit must bring in ([isNeeded] false: no amount asked). */
data class FundsNeededState(val isNeeded: Boolean, val amount: Int)
