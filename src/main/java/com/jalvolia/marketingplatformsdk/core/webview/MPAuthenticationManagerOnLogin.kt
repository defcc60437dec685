/*
 * Emits LoginEvent into the shared AuthEventFlows.events flow from a coroutine.
 */
package com.jalvolia.marketingplatformsdk.core.webview

suspend fun onLogin() {
    AuthEventFlows.events.emit(LoginEvent)
}
