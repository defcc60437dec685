/*
 * Forwards each route string it receives to the controller's navigate call, unchanged and without
 * options.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class DevSettingsNavigateAction(private val navController: NavController) : (String) -> Unit {
    override fun invoke(navTarget: String) {
        navController.navigate(navTarget)
    }
}
