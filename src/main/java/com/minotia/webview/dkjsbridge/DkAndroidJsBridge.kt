/*
 * Receives calls made from JavaScript in a web view and passes string payloads to a
 * WebMessageDispatcher. Dispatch failures and page-reported errors are only logged at debug level,
 * tagged with the interface name.
 */
package com.minotia.webview.dkjsbridge

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.mobilebase.DispatcherException
import com.minotia.webview.viewmodel.WebMessageDispatcher

@Keep
class DkAndroidJsBridge(
    private val webMessageDispatcher: WebMessageDispatcher
) {

    companion object {
        /**
         * Serves as the debug log tag in both methods.
         */
        const val interfaceName = "dkAndroidJsBridge"
    }

    @JavascriptInterface
    @Suppress("unused")
    fun invokeAction(payload: String?) {
        // A null payload is dropped without reaching the dispatcher.
        if (payload != null) {
            try {
                webMessageDispatcher.dispatch(payload)
            } catch (exception: DispatcherException) {
                DkLog.d(
                    interfaceName,
                    "Failed to dispatch javascript -> native message.",
                    exception
                )
            }
        }
    }

    @JavascriptInterface
    @Suppress("unused")
    fun error(message: String?) {
        message?.let { DkLog.d(interfaceName, message, null) }
    }
}
