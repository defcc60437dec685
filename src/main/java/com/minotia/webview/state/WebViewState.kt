package com.minotia.webview.state

/** What the in-app web view shows: its page, how it is opened and the top bar's contents. */
data class WebViewState(
    val url: String? = null,
    val title: String = "",
    val use2faPopup: Boolean = false,
    val rootPage: Boolean = true,
    val shouldFailOnSSLError: Boolean = true,
    val pageOptions: Map<String, String> = emptyMap(),
    val useSafeArea: Boolean = false,
    val headerIcon: String = "",
    val isLoading: Boolean = false,
    val navigationType: WebViewNavigationType = WebViewNavigationType.BACK_OR_CLOSE,
    val hideBottomBar: Boolean = false,
    val showLoader: Boolean = true,
)
