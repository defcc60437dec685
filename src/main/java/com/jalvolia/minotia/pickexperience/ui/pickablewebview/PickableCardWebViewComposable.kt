/*
 * Shows a web view inside a sheet and drives its page from the sheet's open or closed state.
 * Opening the sheet fetches a base URL into local state, and a keyed effect then sends LoadPage to
 * the shared view model store while the web view composes. Closing clears the URL and sends Reset,
 * which drops the web view from composition.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablewebview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.state.WebViewNavigationType
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel

@Composable
fun PickableCardWebViewComposable(
    webViewViewModel: WebViewViewModel,
    fetchBasePickableCardUrl: () -> String,
    isSheetClosed: MutableState<Boolean>,
    onBackPressed: () -> Unit,
    init: () -> Unit = { },
    onNavigateSecureDeposit: () -> Unit,
    openNewWebView: (String) -> Unit
) {
    // An empty value means no page is shown; the web view is composed only while this is
    // non-blank.
    var currentUrl by remember { mutableStateOf("") }

    // Keyed on Unit, so init runs once when this enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        init.invoke()
    }

    // Reset the page when the sheet closes, reload the base URL when it opens
    LaunchedEffect(isSheetClosed.value) {
        if (!isSheetClosed.value) {
            // The URL is fetched again on every opening, so a changed base URL is used the next
            // time the sheet opens.
            currentUrl = fetchBasePickableCardUrl.invoke()
        } else {
            currentUrl = ""
            webViewViewModel.store.dispatch.invoke(WebViewAction.Reset)
        }
    }

    // A blank fetched URL keeps the web view out of composition, so no LoadPage is sent.
    if (!isSheetClosed.value && currentUrl.isNotBlank()) {
        Column(modifier = Modifier.fillMaxSize(1f)) {
            // This dispatch runs in an effect keyed on the URL, so LoadPage is sent once per
            // opened sheet, not on every recomposition while the sheet is open.
            LaunchedEffect(currentUrl) {
                webViewViewModel.store.dispatch.invoke(
                    WebViewAction.LoadPage(
                        url = currentUrl,
                        navigationType = WebViewNavigationType.CLOSE
                    )
                )
            }
            MinoTiaWebViewComposable(
                viewModel = webViewViewModel,
                onDismissCallback = onBackPressed,
                openNewWebViewCallBack = openNewWebView,
                onNavigateSecureDeposit = onNavigateSecureDeposit
            )
        }
    }
}
