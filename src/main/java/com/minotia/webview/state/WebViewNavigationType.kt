/*
 * The two navigation types a webview can take: CLOSE and BACK_OR_CLOSE.
 */
package com.minotia.webview.state

enum class WebViewNavigationType {
    CLOSE,
    BACK_OR_CLOSE
}
