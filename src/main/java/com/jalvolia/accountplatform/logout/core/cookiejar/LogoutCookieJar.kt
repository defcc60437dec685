package com.jalvolia.accountplatform.logout.core.cookiejar

import android.webkit.CookieManager
import com.jalvolia.accountplatform.logout.domain.repository.CookieRepository
import com.jalvolia.mobilebase.cookie.DkMobileBaseCookieJar
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Maintains a set of cookies designated for removal within the app's WebView.
 * This list is generated from the cookies originally included in the logout
 * endpoint's Set-Cookie headers. During logout, each cookie in this set is checked
 * against the current WebView cookies; if a cookie is present, it is removed
 * from the WebView.
 *
 * [cookieRepository] Repository Class used to store cookies to remove
 */
class LogoutCookieJar(
    cookieManager: CookieManager,
    private val cookieRepository: CookieRepository,
) : DkMobileBaseCookieJar(cookieManager) {

    /**
     * Forwards every cookie to the base jar first, so the normal store is kept even for logout
     * responses before removal names are staged.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        super.saveFromResponse(url, cookies)

        // Any path containing "/logout" matches, including longer paths. Each matching response
        // replaces the staged list, and an empty list is staged when no blank cookie arrives.
        if (url.encodedPath.contains("/logout")) {
            // For all the cookies received in the logout response with blank values,
            // must be removed from the WebView if they were previously set.
            cookieRepository.updateCookiesToRemove(cookies.filter { it.value == "" }.map { it.name })
        }
    }
}
