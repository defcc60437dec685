/*
 * Pops one entry off the navigation back stack when invoked.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class PubSubBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
