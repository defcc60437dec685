/*
 * Shows the queued tooltip composable backed by a DevSettingsViewModel from Hilt, scoped to the
 * current ViewModelStoreOwner, with a back callback that pops the stack.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController

internal class QueuedToolTipDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        // Throws IllegalStateException if the composition provides no owner to scope the view
        // model to.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // The same owner yields the same instance across recompositions.
        val viewModel: DevSettingsViewModel = hiltViewModel(viewModelStoreOwner)
        QueuedToolTipComposable(
            viewModel = viewModel,
            onBack = QueuedToolTipBackAction(navController)
        )
    }
}
