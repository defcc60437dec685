/*
 * Suspends while restoreCookiesFromFlow loads cookies, then dispatches them all as one Restored
 * action.
 */
package com.jalvolia.minotia.cookies

internal suspend fun CookieStoreSystem.restoreCookies() {
    store.dispatch.invoke(
        CookieStoreAction.Restored(
            restoreCookiesFromFlow()
        )
    )
}
