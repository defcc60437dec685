/*
 * Actions the deposit / withdraw screen's store receives. The lifecycle observer dispatches
 * OpenWebview and ProceedToChooseAccount; the others carry web view, navigation, loading,
 * quick-deposit and funds-needed changes.
 */
package com.minotia.webview.state

import android.content.Context
import android.webkit.WebView
import com.jalvolia.redux.Action

/** Actions of the deposit / withdraw web view's store. */
sealed class FinancialAction : Action {
    /** Opens the page of [type], its URL built from the type's template. */
    data class OpenWebview(val type: FinancialWebviewType) : FinancialAction()
    /**
     * Carries the WebView itself, so the action holds a reference to a view.
     */
    data class WebViewCreated(val webView: WebView) : FinancialAction()
    /** The page moves to [url]; a bank sign-in step opens in a Custom Tab. */
    data class OauthRedirect(val url: String, val context: Context) : FinancialAction()
    data class ExternalLink(val url: String, val context: Context) : FinancialAction()
    /** Back from the bank sign-in: the page goes on to choosing the account. */
    object ProceedToChooseAccount : FinancialAction()
    object Dismiss : FinancialAction()
    object Cancel : FinancialAction()
    object Reset : FinancialAction()
    object ShowLoading : FinancialAction()
    object HideLoading : FinancialAction()
    object SetQuickDepositEnabled : FinancialAction()
    object ClearQuickDepositEnabled : FinancialAction()
    /**
     * amount is a whole Int, the same type as FundsNeededState.amount.
     */
    data class FundsNeeded(val amount: Int) : FinancialAction()
    object FundsNeededCleared : FinancialAction()
    object QuickDepositSuccessful : FinancialAction()
    object ForceRefresh : FinancialAction()
}
