/*
 * Pops one entry off the navigation back stack on each invocation.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class AppConfigBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
