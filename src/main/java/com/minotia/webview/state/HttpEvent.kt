package com.minotia.webview.state

/** One HTTP response a web page received, for tracking. */
data class HttpEvent(
    val endpoint: String,
    val method: String,
    val status: Int,
)
