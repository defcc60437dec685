package com.minotia.notifications.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.redux.mapState
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel
import com.minotia.notifications.viewmodel.NotificationsViewModel

/**
 * Shows the notification's URL inside the shared web view screen.
 */
@Composable
fun NotificationWebViewComposable(
    viewModel: NotificationsViewModel,
    onBackPressed: () -> Unit,
    onNavigateSecureDeposit: () -> Unit,
    openNewWebView: (String) -> Unit
) {
    // Collecting the URL state from the notifications view model and passing it to the web view's view model.
    val scope = rememberCoroutineScope()
    // mapState in the remembered scope emits only the URL, and collection pauses while the
    // lifecycle is below STARTED.
    val url by remember(viewModel, scope) {
        viewModel.store.stateFlow
            .mapState(scope) { state -> state.url }
    }.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize()) {
        val model = hiltViewModel<WebViewViewModel>()
        // Runs only when the URL (or view model) changes, so LoadPage is dispatched once per URL.
        // The view model is resolved before dispatch so the page
        // request reaches the same instance the web view renders.
        LaunchedEffect(model, url) {
            model.store.dispatch.invoke(
                WebViewAction.LoadPage(
                    url = url
                )
            )
        }

        MinoTiaWebViewComposable(
            viewModel = model,
            onDismissCallback = onBackPressed,
            onNavigateSecureDeposit = onNavigateSecureDeposit,
            openNewWebViewCallBack = openNewWebView
        )
    }
}
