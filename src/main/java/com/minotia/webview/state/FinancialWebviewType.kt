/*
 * Lists the financial webview screens, pairing each route string with the title shown for it.
 */
package com.minotia.webview.state

enum class FinancialWebviewType(
    val route: String,
    val title: String
) {
    SECURE_DEPOSIT(
        route = "pick6/secure-deposit-webview",
        title = "Deposit"
    ),
    QUICK_DEPOSIT(
        route = "pick6/quick-deposit-webview",
        title = "Quick Deposit"
    ),
    WITHDRAW(
        route = "pick6/withdraw-webview",
        title = "Withdraw"
    )
}
