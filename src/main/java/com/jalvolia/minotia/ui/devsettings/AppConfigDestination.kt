/*
 * Renders the app config settings screen for a navigation entry, giving it a back callback that
 * pops the back stack through the same controller held here.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.appconfig.AppConfigSettingsScreen

internal class AppConfigDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        AppConfigSettingsScreen(onBack = AppConfigBackAction(navController))
    }
}
