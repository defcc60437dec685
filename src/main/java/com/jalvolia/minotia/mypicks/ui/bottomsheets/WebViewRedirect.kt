/*
 * Dismisses the current dialog, then opens the redirect's url through the navigation callback, but
 * only when the redirect is a web view redirect. A null redirect or any other kind only dismisses.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.runtime.State
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import dialog.DismissDialogAction
import redirect.DialogRedirect

private class WebViewRedirect(
    private val viewModel: MyPicksViewModel,
    private val onNavigateToWebView: (String) -> Unit,
    private val dialogRedirect: State<DialogRedirect?>,
) : () -> Unit {
    override fun invoke(): Unit {
        viewModel.store.dispatch.invoke(DismissDialogAction)
        if (dialogRedirect.value is DialogRedirect.WebView) onNavigateToWebView((dialogRedirect.value as DialogRedirect.WebView).url)
    }
}
