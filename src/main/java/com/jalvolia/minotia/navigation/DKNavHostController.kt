/*
 * Extends NavHostController so that navigation also drives a BottomSheetScreen. A deep-link uri
 * with a "sheetRoute" query parameter navigates to the rest of the uri, then shows that sheet over
 * the new current entry, and any other deep-link navigation hides the sheet. sheetRouteStack
 * records the open sheets. popBackStack drops one sheet and shows the previous one, while
 * navigateUp and a sheet dismissal pop one entry per recorded sheet and clear the record.
 * sheetHost lets the destination listener close sheets only when navigation leaves the destination
 * they cover.
 */
package com.jalvolia.minotia.navigation

import android.content.Context
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.jalvolia.libraries.logging.DkLog
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.minotia.ui.bottomsheet.BottomSheetScreen

@Instrumented
class DKNavHostController(
    context: Context,
    val screen: BottomSheetScreen
) : NavHostController(context) {

    // Routes of the bottom sheets opened on top of the current destination, oldest first.
    val sheetRouteStack = ArrayDeque<String>()

    // The destination the open sheets stand over.
    private var sheetHost: NavDestination? = null

    init {
        screen.listeners.add(object : BottomSheetScreen.Listener {
            override fun onShown(route: String) {}

            // Pops one back stack entry per recorded sheet, then forgets them all. For example,
            // two stacked sheets lead to two pops and an empty stack.
            override fun onDismissed(route: String) {
                val stack = sheetRouteStack
                if (stack.size > 0) {
                    val size = stack.size
                    repeat(size) {
                        NavigationController.popBackStack(this@DKNavHostController)
                    }
                    stack.clear()
                }
            }

            override fun onExpanded(route: String) {}

            override fun onCollapsed(route: String) {}
        })
        // Navigation by route (NavController's final navigate(String)) reaches no override here: any other
        // destination than the sheets' own closes an open sheet, as plain navigation does below.
        addOnDestinationChangedListener { _, destination, _ ->
            if (sheetRouteStack.isNotEmpty() && destination != sheetHost) screen.hideSheet()
        }
    }

    fun navigateToUri(uri: String) {
        // Empty strings are ignored, and any other string goes through the overridden
        // navigate(NavDeepLinkRequest) below.
        if (uri.length > 0) {
            val parsed = Uri.parse(uri)
            navigate(NavDeepLinkRequest(parsed, null, null))
        }
    }

    // A "sheetRoute" query parameter opens that sheet over the destination given by the rest of the uri.
    override fun navigate(request: NavDeepLinkRequest) {
        val uri = request.uri
        val sheetRoute = uri?.getQueryParameter("sheetRoute")
        val route: String
        if (uri != null) {
            val queryParameterNames = uri.queryParameterNames
            val builder = uri.buildUpon().clearQuery()
            for (name in queryParameterNames) {
                if (name != "sheetRoute") {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name))
                }
            }
            route = builder.build().toString()
        } else {
            // With no uri there is also no sheetRoute, so this route string is only used in the
            // failure log.
            route = uri.toString()
        }
        try {
            if (sheetRoute != null) {
                // The stripped route is navigated by string, so the sheetRoute parameter takes no
                // part in route matching.
                navigate(route, null, null)
            } else {
                super.navigate(request)
            }
        } catch (e: IllegalArgumentException) {
            DkLog.e("Navigation", "Unable to navigate to " + route, e)
        }
        // The sheet is pushed and shown over whichever entry is current after the attempt above.
        if (sheetRoute != null) {
            sheetRouteStack.addLast(sheetRoute)
            val entry = currentBackStackEntry
            if (entry != null) {
                // Records the covered destination so that the listener in init doesn't close this
                // sheet for it.
                sheetHost = entry.destination
                screen.showSheet(sheetRoute, entry)
            }
        } else {
            screen.hideSheet()
        }
    }

    override fun navigateUp(): Boolean {
        val stack = sheetRouteStack
        // While sheets are open, navigating up closes them all and returns true without leaving
        // the screen below. For example, a stack [a, b] gives a hide, two pops and an empty stack.
        return if (!stack.isEmpty()) {
            screen.hideSheet()
            if (stack.size > 0) {
                val size = stack.size
                repeat(size) {
                    NavigationController.popBackStack(this)
                }
                stack.clear()
            }
            true
        } else {
            super.navigateUp()
        }
    }

    override fun popBackStack(): Boolean {
        val stack = sheetRouteStack
        // Drops the top sheet and shows the one beneath it over the current entry, or hides the
        // sheet when none remains. For example, [a, b] becomes [a] and sheet a is shown.
        // super.popBackStack runs either way.
        if (stack.size > 0) {
            stack.removeLast()
            val previousRoute = stack.lastOrNull()
            if (previousRoute != null) {
                val entry = currentBackStackEntry
                if (entry != null) {
                    screen.showSheet(previousRoute, entry)
                }
            } else {
                screen.hideSheet()
            }
        }
        return super.popBackStack()
    }
}
