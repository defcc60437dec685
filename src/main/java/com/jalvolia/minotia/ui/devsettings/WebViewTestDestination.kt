/*
 * Renders the web view test screen with a back callback that pops the stack and a navigate
 * callback that forwards route strings to the same controller.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController

internal class WebViewTestDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        WebViewTestScreen(
            onBackPressed = TestScreenBackAction(navController),
            onNavigate = TestScreenNavigateAction(navController)
        )
    }
}
