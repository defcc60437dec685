/*
 * Draws the environments screen as a navigation destination body. The call is wrapped in trace
 * markers only while tracing runs, and the screen gets a back action bound to the held controller,
 * which pops the back stack.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.environments.EnvironmentsScreen

internal class EnvironmentsRoute(navController: DKNavHostController) :
    Function3<NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Stored as NavController so the back action, which expects that type, can take it as is.
     */
    private val navController: NavController = navController

    override fun invoke(
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Both markers use the same trace check, so no end marker is emitted without a matching
        // start.
        if (isTraceInProgress()) {
            traceEventStart(700704358, changed, -1,
                "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous> (DevSettingsComposable.kt:174)")
        }
        // The back action is created anew on every call, and changed is 0, so the screen receives
        // no stability hints.
        EnvironmentsScreen(backAction = EnvironmentsBackAction(navController = navController), composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
