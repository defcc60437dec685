/*
 * Emits LogoutEvent into the shared AuthEventFlows.events flow from a coroutine.
 */
package com.jalvolia.marketingplatformsdk.core.webview

suspend fun logout() {
    AuthEventFlows.events.emit(LogoutEvent)
}
