/*
 * Sealed, serializable base for WebView failures, with a load-failure tag constant.
 */
package com.jalvolia.mobilebase.results

import java.io.Serializable

sealed class WebviewError : Serializable {

    companion object {
        const val serialVersionUID = 1L
        const val WEB_LOAD_FAILURE = "WebviewError"
    }
}
