/*
 * Shows a contest's details page in a web view by filling the ContestDetailsViewModel URL template
 * with the contest id, optionally opening the entrants tab, dispatching a LoadPage action to the
 * WebViewViewModel store and rendering MinoTiaWebViewComposable with the caller's callbacks.
 */
package com.jalvolia.minotia.mypicks.ui.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvolia.minotia.mypicks.viewmodel.ContestDetailsViewModel
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel

@Composable
fun ContestDetailsWebViewComposable(
    contestId: String,
    entrants: Boolean = false,
    contestDetailsViewModel: ContestDetailsViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
    init: () -> Unit = {},
    openNewWebView: (String) -> Unit,
    onNavigateSecureDeposit: () -> Unit
) {
    // Keyed on Unit, so init runs once when this enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        init()
    }

    // Build the Url
    var contestDetailsPageUrl =
        contestDetailsViewModel.contestUrl().replace("{ContestKey}", contestId)
    // For example, id "42" turns ".../{ContestKey}" into ".../42?initialTab=Entrants".
    if (entrants) {
        contestDetailsPageUrl += "?initialTab=Entrants"
    }

    val webViewViewModel: WebViewViewModel = hiltViewModel()

    // Dispatched on every composition, not only once
    val action = WebViewAction.LoadPage(contestDetailsPageUrl)
    webViewViewModel.store.dispatch(action)

    // onBackPressed is used as the web view's dismiss callback.
    MinoTiaWebViewComposable(
        viewModel = webViewViewModel,
        onDismissCallback = onBackPressed,
        openNewWebViewCallBack = openNewWebView,
        onNavigateSecureDeposit = onNavigateSecureDeposit
    )
}
