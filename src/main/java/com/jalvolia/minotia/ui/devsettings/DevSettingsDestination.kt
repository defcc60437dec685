/*
 * Renders the developer settings screen with two callbacks that share one controller: a navigate
 * callback that routes by string, and a back callback that pops the stack.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController

internal class DevSettingsDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        DevSettingsScreen(
            onNavigate = DevSettingsNavigateAction(navController),
            onBack = DevSettingsBackAction(navController)
        )
    }
}
