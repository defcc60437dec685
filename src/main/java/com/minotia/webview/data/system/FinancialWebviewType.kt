/*
 * Maps each financial webview screen to the route path it opens and the title it shows.
 */
package com.minotia.webview.data.system

enum class FinancialWebviewType(
    val route: String,
    val title: String,
) {
    SECURE_DEPOSIT("pick6/secure-deposit-webview", "Deposit"),
    QUICK_DEPOSIT("pick6/quick-deposit-webview", "Quick Deposit"),
    WITHDRAW("pick6/withdraw-webview", "Withdraw"),
}
