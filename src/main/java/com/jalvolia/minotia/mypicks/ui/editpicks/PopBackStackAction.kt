/*
 * Callback that pops the wrapped nav controller's back stack once.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.navigation.NavController

internal class PopBackStackAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Whether a destination was actually popped is ignored.
        navController.popBackStack()
    }
}
