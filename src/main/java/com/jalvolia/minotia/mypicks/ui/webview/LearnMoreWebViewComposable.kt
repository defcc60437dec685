/*
 * Shows a full-width web view whose learn-more page depends on the selected My Picks tab. The tab
 * is read from the MyPicks store, the matching link is taken from the environment's web-view
 * config, and a Load action is sent to a WebViewViewModel. That view model and the callbacks are
 * then handed to MinoTiaWebViewComposable.
 */
package com.jalvolia.minotia.mypicks.ui.webview

import android.net.Uri
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.select
import com.minotia.webview.state.WebViewState
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel
import experiment.HeaderParams

@Composable
fun LearnMoreWebViewComposable(
    viewModel: MyPicksViewModel,
    onBackPressed: () -> Unit,
    navigateToLink: (Uri) -> Boolean,
    onNavigateSecureDeposit: () -> Unit,
    experimentCoordinator: HeaderParams
) {
    val coroutineScope = rememberCoroutineScope()
    // The tab is the store state's category. Collecting it as state makes a tab change recompose
    // this content, which loads the other address.
    val currentTab by viewModel.store.stateFlow.select(coroutineScope) { it.category }.collectAsState()

    Row(modifier = Modifier.fillMaxWidth()) {
        // This view model is looked up from the nearest ViewModelStoreOwner, so the same instance
        // is reused across recompositions.
        val webViewModel = viewModel<WebViewViewModel>()

        val urlToLoad =
            when (currentTab) {
                // Only RECENT gets the recent link; every other tab falls back to the live link.
                MyPicksTab.RECENT -> viewModel.environment.webViewConfig()().knownLinks.recentLearnMore
                else -> viewModel.environment.webViewConfig()().knownLinks.liveLearnMore
            }
        // Loaded on every composition of this content
        webViewModel.store.dispatch(WebViewState.Load(url = urlToLoad))

        MinoTiaWebViewComposable(
            viewModel = webViewModel,
            onBackPressed = onBackPressed,
            navigateToLink = navigateToLink,
            onNavigateSecureDeposit = onNavigateSecureDeposit,
            experimentCoordinator = experimentCoordinator
        )
    }
}
