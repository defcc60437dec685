/*
 * Pops one entry off the navigation back stack on each call.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class TestScreenBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
