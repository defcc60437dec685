/*
 * Header secure-deposit callback: navigates the held controller to the route carried by the
 * secure-deposit financial webview type.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController
import com.minotia.webview.state.FinancialWebviewType

internal class SecureDepositAction(private val navController: NavController) : Function0<Unit>
{
    override fun invoke(): Unit = navController.navigate(FinancialWebviewType.SECURE_DEPOSIT.route)
}
