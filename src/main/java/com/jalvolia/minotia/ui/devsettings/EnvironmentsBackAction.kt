/*
 * Back callback for the environments screen that pops the top destination from the held navigation
 * controller.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class EnvironmentsBackAction(private val navController: NavController) :
    Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
