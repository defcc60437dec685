/*
 * Renders the site exp override screen for a navigation entry, passing a back callback that pops
 * this destination's controller, so leaving returns to the previous entry.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.siteexp.siteExpOverrideScreen

internal class SiteExpDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        siteExpOverrideScreen(onBack = SiteExpBackAction(navController))
    }
}
