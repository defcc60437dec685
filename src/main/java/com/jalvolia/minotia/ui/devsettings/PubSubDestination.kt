/*
 * Shows the pub/sub test screen with a MyPicksViewModel obtained through Hilt from the current
 * ViewModelStoreOwner, plus a back callback that pops the stack.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.devsettings.pubsub.PubSubTestScreen

internal class PubSubDestination(private val navController: DKNavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        // Fails fast with IllegalStateException when the composition provides no owner for the
        // view model lookup below.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Recompositions get the same instance for as long as that owner lives.
        val viewModel: MyPicksViewModel = hiltViewModel(viewModelStoreOwner)
        PubSubTestScreen(myPicksViewModel = viewModel, onBack = PubSubBackAction(navController))
    }
}
