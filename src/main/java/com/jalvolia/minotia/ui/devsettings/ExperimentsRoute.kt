/*
 * Renders the experiments screen for a navigation destination. It passes a back action that pops
 * the shared controller, and opens and closes a trace section around the call only when tracing is
 * in progress.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.experiments.ExperimentsScreen

internal class ExperimentsRoute(navController: DKNavHostController) :
    Function3<NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Held as NavController to match the parameter type of the back action built for each call.
     */
    private val navController: NavController = navController

    override fun invoke(
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Start and end are guarded alike, so each opened trace section is closed after the screen
        // returns.
        if (isTraceInProgress()) {
            traceEventStart(823986024, changed, -1,
                "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous> (DevSettingsComposable.kt:180)")
        }
        // Each invocation builds a new back action; passing changed 0 gives the screen no
        // parameter-stability information.
        ExperimentsScreen(backAction = ExperimentsBackAction(navController = navController), composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
