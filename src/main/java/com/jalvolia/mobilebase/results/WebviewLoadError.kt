package com.jalvolia.mobilebase.results

import android.webkit.WebResourceError

/**
* The WebView client failed to load the page.
*/
data class WebviewLoadError(
    val url: String?,
    val error: WebResourceError,
) : WebviewError()
