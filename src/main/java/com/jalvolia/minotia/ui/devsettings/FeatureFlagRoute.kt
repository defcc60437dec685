/*
 * Shows the feature flag screen as a navigation destination body. The screen gets a back action
 * that pops the held controller, and the call is bracketed by trace markers whenever tracing is
 * running.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.experiments.FeatureFlagScreen

internal class FeatureFlagRoute(navController: DKNavHostController) :
    Function3<NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Typed as NavController so the back action, which takes a NavController, can use it directly.
     */
    private val navController: NavController = navController

    override fun invoke(
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The same trace check guards start and end, so the markers always pair up.
        if (isTraceInProgress()) {
            traceEventStart(-1385138457, changed, -1,
                "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous> (DevSettingsComposable.kt:177)")
        }
        // A new back action is made per call; changed 0 leaves the screen without stability flags
        // from this caller.
        FeatureFlagScreen(backAction = FeatureFlagBackAction(navController = navController), composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
