/*
 * A single shared function object whose invocation does nothing at all.
 */
package com.jalvolia.minotia.ui.devsettings

internal object WebViewNoOpAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
