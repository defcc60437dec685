/*
 * Keeps a web view screen's page, parameters and bridge across view recreation; configure fills it
 * once from a DKWebViewConfiguration.
 */
package com.jalvolia.mobilebase

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.minotia.webview.viewmodel.WebMessageDispatcher

/**
 * State of one standard web view screen: the page it shows, the parameters it was opened with,
 * its web view and the dispatcher for the messages its page posts.
 */
class DKStandardWebViewViewModel : ViewModel() {
    /**
     * Empty means configure has not run yet; the fragment checks this before calling it.
     */
    var url: String = ""
    var appHost: DKMobileBaseAppHost? = null
    var pageParams: Map<String, String> = emptyMap()
    /**
     * configure merges into this map instead of replacing it, so entries already put here stay.
     */
    val queryParams: MutableMap<String, String> = mutableMapOf()
    var webView: WebView? = null
    /**
     * Read on every access; it is the process-wide CookieManager.
     */
    val cookieManager: CookieManager get() = CookieManager.getInstance()
    val messageDispatcher = WebMessageDispatcher()

    /** JavaScript interfaces added to the web view when it is created, by name. */
    val jsInterfaces: MutableMap<String, Any> = mutableMapOf()

    fun configure(configuration: DKWebViewConfiguration) {
        url = configuration.url
        appHost = configuration.appHost
        pageParams = configuration.pageParams
        queryParams.putAll(configuration.queryParams)
    }
}
