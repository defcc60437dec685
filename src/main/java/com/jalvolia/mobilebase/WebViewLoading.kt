/*
 * Extension that loads a page with extra query parameters and records the page on the view model.
 */
package com.jalvolia.mobilebase

import android.net.Uri
import android.webkit.WebView
import java.net.URL

/**
 * Loads [url] with [queryParams] added to its query, and keeps the page and its parameters on
 * [viewModel] so the page can be loaded again with changed parameters.
 */
fun WebView.load(
    url: URL,
    viewModel: DKStandardWebViewViewModel,
    pageParams: Map<String, String>,
    queryParams: Map<String, String>,
) {
    // Stored without the added query, so repeated loads never stack parameters.
    viewModel.url = url.toString()
    viewModel.pageParams = pageParams
    val builder = Uri.parse(url.toString()).buildUpon()
    // Any existing query stays: ?x=1 plus {y=2} gives ?x=1&y=2.
    queryParams.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
    loadUrl(builder.build().toString())
}
