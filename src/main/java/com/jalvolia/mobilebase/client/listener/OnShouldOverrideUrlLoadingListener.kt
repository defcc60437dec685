/*
 * Lets a screen take over navigation; when no listener is set, the web view follows every link
 * itself.
 */
package com.jalvolia.mobilebase.client.listener

import android.webkit.WebResourceRequest
import android.webkit.WebView

/** Asked by the standard web view's client before it follows a link; true keeps the web view from loading it. */
interface OnShouldOverrideUrlLoadingListener {
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
}
