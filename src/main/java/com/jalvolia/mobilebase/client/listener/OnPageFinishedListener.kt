/*
 * Callback that the standard web view's client forwards each onPageFinished event to.
 */
package com.jalvolia.mobilebase.client.listener

import android.webkit.WebView

/** Told by the standard web view's client each time a page has finished loading. */
interface OnPageFinishedListener {
    fun onPageFinished(view: WebView?, url: String?)
}
