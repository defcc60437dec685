/*
 * Shows the web view composable using a WebViewViewModel that Hilt scopes to the back stack entry
 * below this one, shared with that screen.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel
import header.HeaderParams

internal class WebViewDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Keyed on this entry, so the parent is read once per entry rather than on every
        // recomposition after the stack changes.
        val parentEntry = remember(backStackEntry) {
            navController.previousBackStackEntry
        }
        // When this is the first entry there is no parent, and nothing is drawn.
        if (parentEntry != null) {
            val viewModel: WebViewViewModel = hiltViewModel(parentEntry)
            MinoTiaWebViewComposable(
                viewModel = viewModel,
                onNavigate = WebViewNavigateAction(navController),
                onBack = WebViewBackAction(navController),
                onClose = WebViewNoOpAction,
                headerParams = HeaderParams(null)
            )
        }
    }
}
