package com.jalvolia.minotia.devsettings.options.linkhandler

import android.net.Uri
import androidx.compose.runtime.MutableState

/** Resolves [url] through the repository and navigates to the result, if there is one. */
private suspend fun openLink(viewModel: LinkHandlerViewModel, url: MutableState<String>, onNavigate: (Uri) -> Unit) {
    val uri = viewModel.repository.resolveNavigationUri(Uri.parse(url.value))
    // A null result means the link could not be resolved, so nothing is navigated and no error is
    // shown.
    if (uri != null) {
        onNavigate(uri)
    }
}
