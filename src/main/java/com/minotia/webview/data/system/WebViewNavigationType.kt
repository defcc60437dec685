/*
 * Enumerates two webview navigation choices: CLOSE and BACK_OR_CLOSE.
 */
package com.minotia.webview.data.system

enum class WebViewNavigationType {
    CLOSE,
    BACK_OR_CLOSE
}
