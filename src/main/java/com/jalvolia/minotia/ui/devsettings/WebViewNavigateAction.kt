/*
 * Takes no arguments and pops one entry off the back stack when invoked.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class WebViewNavigateAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
