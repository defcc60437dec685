/*
 * Pops the top navigation back stack entry whenever it is called.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class WebViewBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
