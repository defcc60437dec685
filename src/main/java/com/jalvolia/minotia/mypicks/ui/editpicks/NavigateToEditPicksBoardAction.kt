/*
 * Callback that moves the nav controller to the edit picks board screen.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.navigation.NavController

internal class NavigateToEditPicksBoardAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // The route string is fixed and must match the board destination's registered route.
        navController.navigate("editpicksboardscreen")
    }
}
