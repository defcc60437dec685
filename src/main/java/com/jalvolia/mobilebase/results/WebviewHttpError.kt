package com.jalvolia.mobilebase.results

import android.webkit.WebResourceResponse

/**
 * The WebView client encountered an HTTP error. The platform response is not serializable, so it
 * is left out when the error is written into a Bundle.
 */
data class WebviewHttpError(
    val url: String?,
    @Transient val error: WebResourceResponse?,
) : WebviewError()
