/*
 * Pops one entry off the back stack each time it is invoked.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class QueuedToolTipBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
