/*
 * Dismisses the current dialog, then opens the URL through the navigation callback only when the
 * shared redirect state holds a WebView redirect. Any other redirect, or none, just closes the
 * dialog.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.runtime.MutableState
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import n7.DismissDialogAction
import p7.DialogRedirect

class PickSlipReviewWebViewClick(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToWebView: (url: String) -> Unit,
    private val dialogRedirectDelegate: MutableState<DialogRedirect?>
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(DismissDialogAction)

        if (dialogRedirectDelegate.value is DialogRedirect.WebView) {
            onNavigateToWebView((dialogRedirectDelegate.value as DialogRedirect.WebView).url)
        }
    }
}
