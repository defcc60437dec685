/*
 * Pops the top back stack entry, discarding popBackStack's Boolean result.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class DevSettingsBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
