package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController

/**
 * Dev Settings route for the promo screen; going back pops the back stack.
 */
internal class DevSettingsPromoRoute(
    private val navController: DKNavHostController,
) {
    @Composable
    operator fun invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        // The back-stack entry is not read here; the promo screen receives only the back action,
        // which pops one entry.
        PromoScreen(
            call = { navController.popBackStack() },
        )
    }
}
