/*
 * Declares one registration method through which a caller supplies handlers for bridge events;
 * only onDismiss and onHttpEvent must be given.
 */
package com.minotia.webview.dkjsbridge

import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.minotia.webview.state.HttpEvent

@Keep
interface DkJsBridgeInterface {

    fun addCallbacks(
        onDismiss: () -> Unit,
        onIntent: (Intent) -> Unit = {},
        onDeepLink: (String) -> Unit = {},
        onHeaderTitle: (String) -> Unit = {},
        onHeaderIcon: (String) -> Unit = {},
        onUrlOverride: (Uri) -> Boolean? = { null },
        onDismissWebview: () -> Unit = {},
        onPromotionsUpdated: (String) -> Unit = {},
        onHttpEvent: (HttpEvent) -> Unit,
    )
}
