/*
 * Shows the notification preference web view with a Hilt-provided NotificationsViewModel. Back
 * pops the stack, and any Uri the page navigates to is handed to the controller as a deep link.
 */
package com.jalvolia.minotia.ui.devsettings

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.minotia.notifications.ui.NotificationPreferenceWebview
import com.minotia.notifications.viewmodel.NotificationsViewModel
import webview.HeaderParams

internal class PreferenceWebviewRoute(
    private val navController: DKNavHostController,
) {
    @Composable
    operator fun invoke(
        navEntry: NavBackStackEntry,
    ) {
        // Throws IllegalStateException when the composition provides no ViewModelStoreOwner,
        // because hiltViewModel needs one to scope the view model.
        val viewModelOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
        // The view model is scoped to the current composition owner, not to navEntry.
        val viewModel = hiltViewModel<NotificationsViewModel>(viewModelOwner)
        NotificationPreferenceWebview(
            viewModel = viewModel,
            call = {
                navController.popBackStack()
            },
            navigate = {
                navController.handleDeepLink(Intent().apply {
                    // The Boolean from handleDeepLink is dropped, so an unmatched Uri does
                    // nothing.
                    setData(it)
                })
            },
            clearViewModel = PreferenceWebviewNoOp,
            deeplink = HeaderParams(null),
        )
    }
}
