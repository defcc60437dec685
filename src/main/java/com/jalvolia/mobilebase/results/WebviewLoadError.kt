package com.jalvolia.mobilebase.results

import android.webkit.WebResourceError

/**
* The WebView client failed to load the page. The platform error is not serializable, so it is
* left out when the error is written into a Bundle.
*/
data class WebviewLoadError(
    val url: String?,
    @Transient val error: WebResourceError,
) : WebviewError()
