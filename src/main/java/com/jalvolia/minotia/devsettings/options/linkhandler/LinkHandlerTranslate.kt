package com.jalvolia.minotia.devsettings.options.linkhandler

import androidx.compose.runtime.MutableState

/** Runs [url] through the repository's translation and surfaces the result for display. */
private suspend fun translateLink(
    viewModel: LinkHandlerViewModel,
    url: MutableState<String>,
    translatedLink: MutableState<String>,
    linkType: MutableState<String>
) {
    // A null translation shows the fixed text "Invalid URL" rather than leaving the field empty.
    translatedLink.value = viewModel.repository.translateLink(url.value)?.toString() ?: "Invalid URL"
    // Clears any earlier link type so it does not describe this new result.
    linkType.value = ""
}
