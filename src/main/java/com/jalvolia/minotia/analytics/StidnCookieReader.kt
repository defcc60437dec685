/*
 * Reads one back-end cookie from the app's cookie store and turns it into a StidnCookie. The API
 * domain is resolved on every call; the first matching cookie's value is URL-decoded and then
 * parsed with Gson.
 */
package com.jalvolia.minotia.analytics

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalvolia.minotia.cookies.CookieStore
import com.jalvolia.minotia.cookies.StidnCookie
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import java.net.URLDecoder

/**
 * The `STIDN` cookie the back end sets on the API domain: the device install key, device key and
 * visitor as (URL-encoded) JSON. Null while the cookie is absent or unreadable.
 */
internal fun CookieStore.getStidnCookie(): StidnCookie? {
    val apiUrl = BackendUrlSetting.overriding { BaseDomainConfig().apiBaseDomain }()
    // Only the first cookie named STIDN counts; if there is none, the result is null.
    val cookie = cookiesFor(apiUrl).firstOrNull { it.name == "STIDN" } ?: return null
    return try {
        Gson().fromJson(URLDecoder.decode(cookie.value, "UTF-8"), StidnCookie::class.java)
    } catch (e: JsonSyntaxException) {
        // Malformed JSON gives null instead of an exception.
        null
    }
}
