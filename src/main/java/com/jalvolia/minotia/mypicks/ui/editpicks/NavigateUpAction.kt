/*
 * Callback that asks the wrapped nav controller to navigate up one level.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.navigation.NavController

internal class NavigateUpAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // The Boolean result of navigateUp is discarded.
        navController.navigateUp()
    }
}
