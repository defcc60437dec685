/*
 * Shows SheetsTestScreen: back pops the stack, and navigate goes to whatever route string the
 * screen passes.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.SheetsTestScreen

internal class SheetsTestRoute(
    private val navController: DKNavHostController,
) {
    @Composable
    operator fun invoke(
        navEntry: NavBackStackEntry,
    ) {
        // myParam is null when the entry has no arguments bundle or no string stored under that
        // key.
        SheetsTestScreen(
            call = {
                navController.popBackStack()
            },
            navigate = {
                navController.navigate(it)
            },
            myParam = navEntry.arguments?.getString("myParam"),
        )
    }
}
