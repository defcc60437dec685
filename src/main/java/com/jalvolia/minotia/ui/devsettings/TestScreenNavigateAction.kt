/*
 * Passes a route string straight to the navigation controller's navigate call when invoked.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class TestScreenNavigateAction(private val navController: NavController) : (String) -> Unit {
    override fun invoke(route: String) = navController.navigate(route)
}
