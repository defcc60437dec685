/*
 * Renders a developer-settings screen with two list items that each open the same bundled HTML
 * test page in the app's web view. A tap dispatches a page-load action to the web view model's
 * store, carrying the asset URL, title and a navigation type, then asks the caller to move to the
 * web view route. The two items differ only in navigation type: BACK_OR_CLOSE versus CLOSE.
 */
package com.jalvolia.minotia.ui.devsettings

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.libraries.arenacomponentcompose.listitem.TextListItem
import com.jalvolia.minotia.ui.theme.MinoTiaTheme
import com.minotia.webview.state.WebViewNavigationType
import com.minotia.webview.state.WebViewAction as WebViewState
import com.minotia.webview.viewmodel.WebViewViewModel

/**
 * The view model defaults to one supplied by Hilt; callers supply back handling and a navigate
 * callback that receives a route string.
 */
@Composable
fun WebViewTestScreen(
    webViewViewModel: WebViewViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
    onNavigate: (String) -> Unit
) {
    // Runs whenever this function body is composed or recomposed, so it may log more than once per
    // visit.
    Log.d("WebViewTestScreen","starting web view test composable")
    AppBarScreen(
        title = "WebView Tests",
        onBackPressed = onBackPressed
    ) {
        // The column applies the content padding that Scaffold passes in.
        Scaffold { padding ->
            Column(modifier = Modifier.padding(padding)) {
                TextListItem(
                    text = "WebView Type Test (Back or Close)",
                    padding = MinoTiaTheme.dimensions.listItemPadding,
                    onClick = {
                        webViewViewModel.store.dispatch(
                            WebViewState.LoadPage(
                                url = "file:///android_asset/DkJsBridgeWebviewTestPage.html",
                                title = "MinoTia WebView Test",
                                navigationType = WebViewNavigationType.BACK_OR_CLOSE
                            )
                        )
                        // Opens the web view route after the test page has been loaded into the view model
                        onNavigate("minotia/webview")
                    }
                )

                // Same as the item above, except the store receives CLOSE as the navigation type.
                TextListItem(
                    text = "WebView Type Test (Close)",
                    padding = MinoTiaTheme.dimensions.listItemPadding,
                    onClick = {
                        webViewViewModel.store.dispatch(
                            WebViewState.LoadPage(
                                url = "file:///android_asset/DkJsBridgeWebviewTestPage.html",
                                title = "MinoTia WebView Test",
                                navigationType = WebViewNavigationType.CLOSE
                            )
                        )
                        onNavigate("minotia/webview")
                    }
                )
            }
        }
    }
}
