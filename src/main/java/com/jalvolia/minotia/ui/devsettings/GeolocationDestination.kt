/*
 * Shows the geolocation settings screen for a navigation entry, handing it a back callback that
 * pops the back stack of this destination's controller, returning to the previous entry.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.geolocation.GeolocationSettingsScreen

internal class GeolocationDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        GeolocationSettingsScreen(onBack = GeolocationBackAction(navController))
    }
}
