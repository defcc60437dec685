/*
 * Draws the cookie settings screen as the body of a navigation destination. It brackets the screen
 * call with trace markers when tracing runs, and hands the screen a back action that pops the held
 * navigation controller.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.cookies.CookieSettingsScreen

internal class CookieSettingsRoute(navController: DKNavHostController) :
    Function3<NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Kept as a plain NavController so it can be passed straight to the back action, which takes
     * that type.
     */
    private val navController: NavController = navController

    override fun invoke(
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // Start and end markers share the same trace check, so a section is opened and closed
            // only while tracing is active.
            traceEventStart(-1508420123, changed, -1,
                "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous> (DevSettingsComposable.kt:171)")
        }
        // A fresh back action is built on each call; changed is 0, so the screen gets no stability
        // flags from this caller.
        CookieSettingsScreen(backAction = CookieSettingsBackAction(navController = navController), composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
