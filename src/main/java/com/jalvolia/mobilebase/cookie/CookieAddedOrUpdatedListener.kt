/*
 * Callback that receives the name and value of an added or updated cookie.
 */
package com.jalvolia.mobilebase.cookie

interface CookieAddedOrUpdatedListener {
    fun cookieAddedOrUpdated(name: String, value: String)
}
