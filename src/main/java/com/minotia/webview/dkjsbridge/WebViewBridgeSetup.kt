/*
 * Turns on JavaScript and DOM storage and attaches the bridge's JavaScript interfaces to a web
 * view.
 */
package com.minotia.webview.dkjsbridge

import android.webkit.WebView

/**
 * Gives [webView]'s pages the JS bridge: dkAndroidJsBridge (to [jsBridge]'s dispatcher) and the
 * bridge's other interfaces; the bridge script itself runs when each page finishes loading.
 */
fun configureWebView(webView: WebView, jsBridge: DkJsBridge) {
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    // Empty scripts mark a bridge not yet set up; a reused bridge skips this step, so its
    // interface and scripts are not added twice.
    if (jsBridge.userScripts.isEmpty()) {
        jsBridge.addJsInterface(DkAndroidJsBridge(jsBridge.messageDispatcher) to DkAndroidJsBridge.interfaceName)
        jsBridge.addUserScripts()
    }
    jsBridge.addJsInterfacesToWebView(webView)
}
