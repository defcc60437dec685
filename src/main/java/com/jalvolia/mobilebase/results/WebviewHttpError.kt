package com.jalvolia.mobilebase.results

import android.webkit.WebResourceResponse

/**
 * The WebView client encountered an HTTP error.
 */
data class WebviewHttpError(
    val url: String?,
    val error: WebResourceResponse?,
) : WebviewError()
