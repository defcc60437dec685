/*
 * Connects HTML file inputs to a launcher that takes one MIME type string. The pending callback is
 * kept in shared Compose state so the launcher's result handler can answer it.
 */
package com.minotia.webview.ui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.google.accompanist.web.AccompanistWebChromeClient

/**
 * Chrome client of the in-app web view: the page's file inputs open the system content picker,
 * and the chosen files go back through [filePathCallback].
 */
class MinoTiaWebChromeClient(
    private val fileChooserLauncher: ActivityResultLauncher<String>,
    private val filePathCallback: MutableState<ValueCallback<Array<Uri>>?>,
) : AccompanistWebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // A chooser still open is answered with nothing before the new one replaces it.
        filePathCallback.value?.onReceiveValue(null)
        filePathCallback.value = callback
        val type = fileChooserParams?.acceptTypes?.firstOrNull { it.isNotBlank() } ?: "*/*"
        fileChooserLauncher.launch(type)
        // True tells the WebView that the chooser is handled and that the callback will be
        // answered.
        return true
    }
}
