/*
 * Shows an embedded web page inside a sheet by filling the selected tab name and lineup key into a
 * config URL template. The URL is copied into local state only while the sheet is open, and the
 * shared web view is drawn only while the sheet is open and that URL is not blank. Closing the
 * sheet blanks the URL and resets the web view store.
 */
package com.jalvolia.minotia.mypicks.ui.webview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel

@Composable
fun SweatExperienceWebViewComposable(
    lineupKey: String = "",
    isViewEveryonePicks: Boolean = false,
    viewModel: MyPicksViewModel,
    webViewViewModel: WebViewViewModel = hiltViewModel(),
    isSheetClosed: MutableState<Boolean>,
    onBackPressed: () -> Unit,
    init: () -> Unit = {},
    openNewWebView: (String?) -> Unit,
    onNavigateSecureDeposit: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // The tab name fills {Destination}, so changing tabs rebuilds the URL, but the effect below
    // copies it only when the sheet state changes.
    val selectedTab by viewModel.selectedTab(coroutineScope).collectAsStateWithLifecycle()
    val url = remember { mutableStateOf("") }

    // isViewEveryonePicks chooses between two templates, and both get the same two replacements.
    // An empty lineupKey simply removes {LineupKey}.
    val sweatExperienceURL = if (isViewEveryonePicks) {
        viewModel.environment.webViewConfig().embeddedConfig.everyonesPicks
            .replace("{Destination}", selectedTab.name)
            .replace("{LineupKey}", lineupKey)
    } else {
        viewModel.environment.webViewConfig().embeddedConfig.sweatExperienceV2
            .replace("{Destination}", selectedTab.name)
            .replace("{LineupKey}", lineupKey)
    }

    // The key Unit never changes, so init runs only once, on first composition.
    LaunchedEffect(Unit) {
        init()
    }

    // Keyed on the sheet state. Closing blanks the URL and resets the web view's store (the next
    // page load clears and re-syncs the cookies), so the next opening starts a fresh session. Opening copies the URL computed in the current composition.
    LaunchedEffect(isSheetClosed.value) {
        if (isSheetClosed.value) {
            url.value = ""
            webViewViewModel.store.dispatch(WebViewAction.Reset)
        } else {
            url.value = sweatExperienceURL
        }
    }

    // The blank check keeps the web view out of the first composition, which runs before the
    // effect has copied in the URL.
    if(!isSheetClosed.value && url.value.isNotBlank()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Title shown while the page is loading
            val title = stringResource(2131886945)
            // This dispatch happens during composition, so LoadPage is sent again on every
            // recomposition of this Column.
            webViewViewModel.store.dispatch(
                WebViewAction.LoadPage(
                    url = url.value,
                    title = title
                )
            )
            // Back, new-window and secure-deposit requests go straight to the caller's callbacks.
            MinoTiaWebViewComposable(
                viewModel = webViewViewModel,
                onDismissCallback = onBackPressed,
                openNewWebViewCallBack = openNewWebView,
                onNavigateSecureDeposit = onNavigateSecureDeposit
            )
        }
    }
}
