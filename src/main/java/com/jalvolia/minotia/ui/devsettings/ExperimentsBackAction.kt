/*
 * Back callback for the experiments screen: one call pops the held navigation controller's back
 * stack.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class ExperimentsBackAction(private val navController: NavController) : Function0<Unit>
{
    override fun invoke() {
        navController.popBackStack()
    }
}
