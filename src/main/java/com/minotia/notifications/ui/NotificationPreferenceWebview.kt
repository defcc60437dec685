/*
 * Shows the notification preferences web page full screen. It reads the page address from the
 * notifications view model's config and gets a WebViewViewModel from Hilt. It dispatches a
 * LoadPage action with a localized title to that view model's store, then hands the view model and
 * the caller's callbacks to the shared WebView composable.
 */
package com.minotia.notifications.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.minotia.notifications.R
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel

import com.minotia.notifications.viewmodel.NotificationsViewModel

/**
 * Notification preference WebView using MinoTia WebView composable.
 * The page URL comes from NotificationsViewModel.
 * The load action is dispatched to the WebView store on every composition.
 */
@Composable
fun NotificationPreferenceWebView(
    notificationsViewModel: NotificationsViewModel,
    onBackPressed: () -> Unit,
    onNavigateSecureDeposit: () -> Unit,
    openNewWebView: (String) -> Unit,
) {

    val pageUrl = notificationsViewModel.config.knownLinks.notificationsPreferences

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        val title = stringResource(R.string.notification_preferences)
        // hiltViewModel is scoped to the nearest ViewModelStoreOwner, so recompositions reuse the
        // same instance and its store.
        val viewModel: WebViewViewModel = hiltViewModel()

        viewModel.store.dispatch(WebViewAction.LoadPage(pageUrl, title))

        // The callbacks are passed through unchanged, and MinoTiaWebViewComposable decides when
        // each one fires.
        MinoTiaWebViewComposable(
            viewModel = viewModel,
            onDismissCallback = onBackPressed,
            onNavigateSecureDeposit = onNavigateSecureDeposit,
            openNewWebViewCallBack = openNewWebView,
        )
    }
}
